/*
 * Lists Topic entries under a header built by SectionListActivity, mapping list position n to
 * topics.get(n-1). Each topic row gets a button from the shared ButtonMenu. Clicking it opens the
 * topic through the owner and, when animations are enabled, pulses the button. The row background
 * and badge come from the topic's status value, and the badge height is fixed in the constructor
 * from the screen width.
 */
package app.quiz2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.quiz.model.Topic;
import app.ui.AnimationHelper;
import app.ui.ButtonMenu;
import app.ui.Preferences;

import app.quiz.menu.Colors;
import app.quiz.menu.Drawables;
import app.quiz.menu.Ids;
import app.quiz.menu.Layouts;
import app.quiz.menu.Strings;

import java.util.List;

public class SectionAdapter extends ArrayAdapter<Topic>{
	private SectionListActivity owner = null;	
	private List<Topic> topics = null;
	private ButtonMenu buttonMenu;
	private int columnWidth;
	private int rowHeight;
	private Preferences user;
	
	public SectionAdapter(SectionListActivity a, Preferences user, int textViewResourceId, List<Topic> objects, ButtonMenu buttonMenu, int columnWidth, boolean isPortrait, int screenWidth) {
		super(a, textViewResourceId, objects);
		this.owner = a;
		this.user = user;
		this.topics = objects;
		this.buttonMenu = buttonMenu;
		this.columnWidth = columnWidth;
		
		// For example, a 1080 px screen gives a badge height of 43 px in portrait (1080/25,
		// truncated) and 27 px in landscape.
		if(isPortrait) {
		  this.rowHeight = screenWidth / 25;
		} else {
		  this.rowHeight = screenWidth / 40;
		}
	}

	@Override
	public int getCount() {
		 // One extra position for the header row.
		 return (this.topics.size()+1);
	}
	
	@Override
	public View getView(int row, View view, ViewGroup parent) 	{
		 SectionAdapter vista = this;		
		 
		 SectionListActivity a = this.owner;
		 
		 final View item;		 
		 
		 if (row == 0) {
			item = a.createHeader(view);
		 } else {
			 LayoutInflater inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);            
	         item = inflater.inflate(Layouts.SECTION_ITEM, null);			 
			 
			 final Topic topic = this.topics.get(row-1);	 
			 
			  LinearLayout button = (LinearLayout) item.findViewById(Ids.ITEM_BUTTON);
			  TextView txtView = (TextView) item.findViewById(Ids.ITEM_TEXT);
			  LinearLayout iconView = (LinearLayout) item.findViewById(Ids.ITEM_ICON);
			  LinearLayout rowView = (LinearLayout) item.findViewById(Ids.ITEM_ROW);    
			    
			    // The same listener goes on the menu button and on the whole row, so a tap on
			    // either opens the same topic.
			    View.OnClickListener clickListener = new View.OnClickListener() {
			        public void onClick(View v) {
			        	
			        	vista.owner.openTopic(topic);				
									
						if (button!=null) {
							if(vista.user.isAnimationEnabled()) {
							  AnimationHelper.pulseBounce(button);
							}
						}			        	
			        }
			    };
			    
			    
		    	// A null entry collapses its row with GONE instead of being drawn.
		    	if (topic!=null) {
		    		
		    	  // columnWidth stays -1 unless the activity found its icon resource; in that case
		    	  // the menu keeps its own column width.
		    	  if(this.columnWidth>0) buttonMenu.setColumnWidth(this.columnWidth);		    		
		    	  
		    	  this.buttonMenu.addButton(button, topic.getTitle(), clickListener);					    	  
		    		
			  	  rowView.setVisibility(View.VISIBLE);
			  	  
			  	  // Status 0 gives the neutral color and a hidden badge, 1 gives the half color
			  	  // and badge, and any other value gives the full color and badge.
			  	  if(topic.getStatus()==0) {
					rowView.setBackgroundColor(a.getResources().getColorStateList(Colors.COLOR_NONE).getDefaultColor());
					iconView.setVisibility(View.INVISIBLE);					
			  	  } else {
			  		int drawable;
			  		 
			  		if(topic.getStatus()==1) {
			  			  rowView.setBackgroundColor(a.getResources().getColorStateList(Colors.COLOR_HALF).getDefaultColor());
			  			  drawable = Drawables.BADGE_HALF;			  			
			  		} else {
			 			  rowView.setBackgroundColor(a.getResources().getColorStateList(Colors.COLOR_FULL).getDefaultColor());
			 			  drawable = Drawables.BADGE_FULL;
			  		}
			  		  
			  		iconView.setBackgroundResource(drawable);
			  		iconView.setVisibility(View.VISIBLE);
					  					
			  	  }
			    	
			  	  
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iconView.getLayoutParams();
				layoutParams.height = this.rowHeight;
				
				iconView.setLayoutParams(layoutParams);
				iconView.requestLayout();					    	  	  
					    	  
				txtView.setVisibility(View.VISIBLE);
			    // The progress text is composed by the topic around a localized prefix, so its
			    // wording comes from the string resource.
			    txtView.setText(topic.getProgressText(this.owner.getString(Strings.PROGRESS_PREFIX)));
			    	  
		    	} else {
			  		rowView.setVisibility(View.GONE);		    		
		    	}
				    
			    rowView.setOnClickListener(clickListener);    		    		    		    			    
		}   	      		  
     return item;
	}	
}
