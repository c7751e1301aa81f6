/*
 * Shows the topics of one section, or of all sections when the intent carries no "seccion" extra,
 * filtered by three status checkboxes in the list header. setup must run before onStart, because
 * it creates the helper and repository and turns all three filters on. onStart collects every
 * title so updateColumns can size a ButtonMenu, then reloadList queries the filtered topics,
 * attaches progress and installs a new SectionAdapter. Checkbox clicks flip a flag and reload the
 * list. The reset button asks for confirmation, then performReset clears stored answers, states,
 * achievements and check results, and a final dialog's OK runs onStart again.
 */
package app.quiz2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import app.quiz.BaseListActivity;
import app.quiz.db.AchievementTracker;
import app.quiz.db.AnswerRecorder;
import app.quiz.db.CheckActionHelper;
import app.quiz.db.ToggleHelper;
import app.quiz.model.Topic;
import app.ui.BackDialog;
import app.ui.ButtonLayouts;
import app.ui.ButtonMenu;
import app.ui.LifecycleHelper;
import app.ui.Preferences;
import app.ui.ResourceUtils;

import app.quiz.menu.Ids;
import app.quiz.menu.Layouts;
import app.quiz.menu.Strings;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseValueOf")
public class SectionListActivity extends BaseListActivity implements OnItemClickListener {
	
    private DisplayMetrics displayMetrics;
    
    private List<String> topicTitles;
    private int maxNameLength;    
    private int columnWidth;
    /**
     * Rebuilt by every updateColumns call and handed to each new SectionAdapter, so it always
     * reflects the current screen width and titles.
     */
    private ButtonMenu buttonMenu;
    
    private List<Topic> topics;
    /**
     * Each flag adds status 0, 1 or 2 to the filter list built in reloadList. All start true in
     * setup and are flipped by the header checkboxes.
     */
    private boolean filterTypeZero, filterTypeOne, filterTypeTwo;
    
    private AnswerRecorder repository;
    
    /**
     * Null means no section was passed, so queries and resets cover every topic.
     */
    private Integer sectionId; 
    
    /**
     * Activity class that openTopic launches, supplied through setup.
     */
    private Class<?> targetClass;
    private LifecycleHelper helper;
        
	public void updateColumns() {	
		boolean portrait = isPortrait();
		
		// A positive id means the icon resource exists; only then is a badge column width set.
		int iconoId = ResourceUtils.getDrawableId(this, "icono_tema_general");
		
		if (iconoId>0) {
			if (portrait) {
				this.columnWidth = screenWidth / 7;
			} else {
				this.columnWidth = screenWidth / 15;
			}
		}
		
		// For example, 1080 px in portrait with the icon gives column 154 and 1080 - 154 - 10 =
		// 916. Without the icon, columnWidth is still -1, giving 1080 + 1 - 10 = 1071.
		int maxButtonWidth = screenWidth - this.columnWidth - 10;
		
		// Built from topicTitles, so the names must be loaded before this runs.
		this.buttonMenu = new ButtonMenu(this, screenWidth, this.topicTitles, maxButtonWidth);
	}
	
	public void reloadList() {
	  // Builds a parenthesized list of the checked statuses. With all three checked, "(0,1,2,"
	  // loses its last comma and becomes "(0,1,2)"; zero and two alone give "(0,2)". With none
	  // checked, "(" is cut to "" and replaced by "(-1)".
	  String sql_suffix = "(";
	  if (this.filterTypeZero) sql_suffix += "0,"; 
	  if (this.filterTypeOne) sql_suffix += "1,";
	  if (this.filterTypeTwo) sql_suffix += "2,";
	  
	  sql_suffix = sql_suffix.substring(0, sql_suffix.length()-1);
	  if (sql_suffix.length() > 0) {
		  sql_suffix = sql_suffix + ")";
	  } else {
		  sql_suffix = "(-1)";
	  }
	  
	  this.topics = new ArrayList<Topic>();
	  
	  if (this.sectionId!=null) {
		  this.topics = this.repository.getFilteredSectionTopics(this.sectionId, sql_suffix);
	  } else {
		  this.topics = this.repository.getFilteredTopics(sql_suffix);
	  }
	  
	  AchievementTracker achievementTracker = new AchievementTracker(this, theme);
	  
	  // Progress is attached to each topic before the adapter is built, because the adapter reads
	  // it for the row text.
	  for(int i=0;i<this.topics.size();i++) {
		  this.topics.get(i).setProgress(achievementTracker.getTestsByTema(this.topics.get(i)));
	  }    	  
		// An exception in this block is only printed to standard output and not rethrown.
		try {
			setListAdapter( new SectionAdapter(this, theme, android.R.layout.simple_list_item_1, topics, this.buttonMenu, this.columnWidth, isPortrait(), screenWidth));
				 
			displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);		  
		} catch( Exception e ) { System.out.println( e.toString()); }  
		
	}
	
	/**
	 * Inflates a new header on every call and ignores the passed view. Each reload installs a new
	 * adapter, whose row 0 calls back here, so the header is rebuilt on every reload.
	 */
	public View createHeader(View item) {
	  
	  LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
	  View cabecera = li.inflate(Layouts.FILTER_HEADER, null);
	  
	  CheckBox chbZero = (CheckBox) cabecera.findViewById(Ids.CHECK_ZERO);
	  CheckBox chbOne = (CheckBox) cabecera.findViewById(Ids.CHECK_ONE);
	  CheckBox chbTwo = (CheckBox) cabecera.findViewById(Ids.CHECK_TWO);

		// The checkboxes mirror the flags, so a rebuilt header shows the filter that is currently
		// applied.
		if (this.filterTypeZero) {
			chbZero.setChecked(true);
		} else {
			chbZero.setChecked(false);
		}
		if (this.filterTypeOne) {
			chbOne.setChecked(true);    
		} else {
			chbOne.setChecked(false);
		}
		if (this.filterTypeTwo) {
			chbTwo.setChecked(true);    
		} else {
			chbTwo.setChecked(false);    
		}
		
		// Each checkbox toggles its flag and reloads; the new adapter then rebuilds this header
		// with matching checks.
		chbZero.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SectionListActivity.this.filterTypeZero = !SectionListActivity.this.filterTypeZero;
				SectionListActivity.this.reloadList();
			}
		});
		
		chbOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SectionListActivity.this.filterTypeOne = !SectionListActivity.this.filterTypeOne;
				SectionListActivity.this.reloadList();				
			}
		});
		
		chbTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SectionListActivity.this.filterTypeTwo = !SectionListActivity.this.filterTypeTwo;
				SectionListActivity.this.reloadList();															
			}
		});
		
		List<String> names = new ArrayList<String>();
		names.add(getString(Strings.FILTER_ZERO));
		names.add(getString(Strings.FILTER_ONE));
		names.add(getString(Strings.FILTER_TWO));

		LinearLayout line1 = (LinearLayout) cabecera.findViewById(Ids.ROW_ZERO);
		LinearLayout line2 = (LinearLayout) cabecera.findViewById(Ids.ROW_ONE);
		LinearLayout line3 = (LinearLayout) cabecera.findViewById(Ids.ROW_TWO);
		
		line1.removeAllViews();
		line2.removeAllViews();
		line3.removeAllViews();
	
		int maxWidth ;

		// For example, on a 1080 px screen the filter labels may be up to 270 px wide in portrait
		// and 216 px in landscape.
		if (this.isPortrait()) {
			maxWidth = (int) (this.screenWidth / 4f);
		} else {
			maxWidth = (int) (this.screenWidth / 5f);			
		}			 
		
		ButtonMenu gridAdapter = new ButtonMenu(this, screenWidth, names, maxWidth, false);
	          		
		// No listener is passed for the labels; filtering is driven only by the checkbox listeners
		// above.
		gridAdapter.addButton(line1, this.getString(Strings.FILTER_ZERO), null);
		gridAdapter.addButton(line2, this.getString(Strings.FILTER_ONE), null);
		gridAdapter.addButton(line3, this.getString(Strings.FILTER_TWO), null);
				  
		View.OnClickListener reiniciarCallback = new View.OnClickListener() {
		    public void onClick(View v) {
		    	SectionListActivity.this.onClickReiniciarEstados(null);
		    }
		};
		
		// The reset button goes through onClickReiniciarEstados, so it always asks for
		// confirmation before anything is deleted.
		LinearLayout actionLeft = (LinearLayout) cabecera.findViewById(Ids.ACTION_LEFT);
		LinearLayout actionRight = (LinearLayout) cabecera.findViewById(Ids.ACTION_RIGHT);
	  
		ButtonLayouts.populateRow(this, actionLeft, actionRight, this.portrait, this.screenWidth, this.getString(Strings.RESET_LABEL), reiniciarCallback);	  
		return cabecera;
	}
	
	/**
	 * Order matters: names feed updateColumns, whose buttonMenu feeds reloadList.
	 */
	@Override
	protected void onStart() {
	  super.onStart();
	  this.helper.start();

	  // Titles come from the unfiltered query, so button sizing covers every topic name whatever
	  // filter is applied.
	  List<Topic> sectionTopics = new ArrayList<Topic>();

	  if (this.sectionId!=null) {
	      sectionTopics = this.repository.getSectionTopics(this.sectionId);
	  } else {
	      sectionTopics = this.repository.getAllTopics(); 
	  }
  	  
	  this.maxNameLength = -1;
	  this.topicTitles = new ArrayList<String>();
	  
	  for(int i=0;i<sectionTopics.size();i++) {
		  if(sectionTopics.get(i).getTitle().length() > this.maxNameLength) {
			  this.maxNameLength = sectionTopics.get(i).getTitle().length();
		  }
		  this.topicTitles.add(sectionTopics.get(i).getTitle());
	  }
	  
	  this.updateColumns();
	  
	  this.reloadList();
	}

	
	/**
	 * Clears stored answers for the current section, or for all sections when sectionId is null.
	 * It then resets toggle states only when that helper has data, and achievement states only
	 * when tests exist. Check results are deleted under a second hasTests() call on the same
	 * tracker.
	 */
	public void performReset() {		
		AnswerRecorder repo = new AnswerRecorder(this, theme);
		
		if (this.sectionId==null) {
			repo.resetAll();
			
		} else {
			repo.resetSection(this.sectionId);
		}
		
		final ToggleHelper chapterStates = new ToggleHelper(this);
		
		if (chapterStates.hasData()) {
			chapterStates.resetStates();
		}
		
		AchievementTracker achievementsTracker = new AchievementTracker(this, theme);   
	    
		if (achievementsTracker.hasTests()) {
			if (this.sectionId==null) {
				achievementsTracker.resetAllStates();
			} else {
				achievementsTracker.resetSeccionStates(this.sectionId);
			}			    	
		}
		
		CheckActionHelper checks = new CheckActionHelper(this, theme);
	    
		if (achievementsTracker.hasTests()) {
			if (this.sectionId==null) {
				checks.deleteAll();
			} else {
				checks.deleteSectionResults(this.sectionId);
			}
		}
		
		// OK runs onStart again, which reloads titles, columns and the filtered list from the
		// cleared data.
		DialogInterface.OnClickListener onOkReset = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {				
				SectionListActivity.this.onStart();
			}
		};
		
		String title = this.getString(Strings.DIALOG_TITLE);
		
		BackDialog.showConfirmDialog(this, title, getString(Strings.MESSAGE_RESET_DONE), this.screenWidth, onOkReset);					        	
	}
	
	

	/**
	 * First step of the reset: performReset runs only from this dialog's OK button. The view
	 * argument is unused, and the header passes null.
	 */
	public void onClickReiniciarEstados(View view) {		
		DialogInterface.OnClickListener onOk = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				SectionListActivity.this.performReset();
			}
		};
		
		String title = this.getString(Strings.DIALOG_TITLE);
		
		BackDialog.showConfirmDialog(this, title, getString(Strings.MESSAGE_RESET_CONFIRM), this.screenWidth, onOk);		
	}
	
	
	/**
	 * Must be called before onStart, because the helper, repository, screen size, filters and the
	 * target class used there are all set here.
	 */
	public void setup(Bundle savedInstance, Preferences p, Class<?> clazz) {
		// Window features must be requested before setContentView adds content, so these calls
		// come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

    	super.initActivity(savedInstance, p);				
		setContentView(Layouts.SECTION_LIST);
		this.helper = new LifecycleHelper(this, this);
		this.targetClass = clazz;

		theme = p;			

		// Absent when the screen lists all topics, which leaves sectionId null.
		this.sectionId =  (Integer) getIntent().getSerializableExtra("seccion");			
			
		this.repository = new AnswerRecorder(this, theme);   
		
		this.screenWidth = this.getScreenWidth();
		this.screenHeight = this.getScreenHeight();
		
		// columnWidth = -1 as default, reset by updateColumns when the resource exists
		this.columnWidth = -1; 
		
		// With all filters on, the first reloadList asks for statuses "(0,1,2)".
		this.filterTypeZero = true;
		this.filterTypeOne = true;
		this.filterTypeTwo = true;
	}	
	
	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Screen sizes are read again before updateColumns and reloadList, so columns, buttons and
		// row heights follow the new orientation.
		this.screenWidth = this.getScreenWidth();								
		this.screenHeight = this.getScreenHeight();								

		this.updateColumns();
		this.reloadList();
	}			  
	
	/**
	 * Starts targetClass with the chosen topic under "temaSeleccionado" and a fixed "seccion"
	 * value of 2, titled with the open-topic string.
	 */
	public void openTopic(Topic topic) {			
		Map<String, Serializable> extras = new HashMap<>();
		extras.put("temaSeleccionado", topic);
		extras.put("seccion", 2);
		
		launchWithExtras(this, this.targetClass, extras, getString(Strings.OPEN_TOPIC_TITLE));			   
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id) {

	}
}
