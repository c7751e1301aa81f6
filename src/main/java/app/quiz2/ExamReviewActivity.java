/*
 * Shows a finished exam's results as a list whose first row is a header with three checkboxes, one
 * per result kind, that filter which kinds appear. initActivity reads the exam and title from the
 * launching intent and turns all three filters on. onStart and configuration changes rebuild the
 * list through refreshList, which hands the filtered results to a ReviewAdapter. The adapter calls
 * back into buildHeader for row 0, so the header is recreated on every rebuild and its checkboxes
 * follow the current flags. Clicking a checkbox flips its flag and rebuilds the list.
 */
package app.quiz2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import app.quiz.BaseListActivity;
import app.quiz.model.Result2;
import app.quiz.model.TestSession;
import app.ui.ButtonLayouts;
import app.ui.ButtonMenu;
import app.ui.LifecycleHelper;
import app.ui.Preferences;
import app.quiz.exams.Ids;
import app.quiz.exams.Layouts;
import app.quiz.exams.Strings;

import java.util.ArrayList;
import java.util.List;

/*** Class that implements the menu to select the questions to view after finishing the exam ***/
@SuppressLint("UseValueOf")
public class ExamReviewActivity extends BaseListActivity implements AdapterView.OnItemClickListener {
	
	/**
	 * Created in initActivity; onStart calls start on it, so it must exist by then.
	 */
	private LifecycleHelper helper;
	
	/**
	 * Every result of the exam, in exam order; refreshList filters from this list and does not
	 * change it.
	 */
	private List<Result2> results;

	private DisplayMetrics metrics;
	private TestSession exam;
	private String title;
	
	/**
	 * Whether results of kind 0, 2 and 1 are listed; all start true in initActivity and each
	 * header checkbox flips one of them.
	 */
	private boolean showKind0, showKind2, showKind1;
	
	/**
	 * Rebuilds the list from results, keeping only the kinds whose checkbox is on, in their original
	 * order. Each result matches at most one kind, so none is added twice, and kinds other than 0,
	 * 1 and 2 are never listed.
	 */
	public void refreshList() {
		List<Result2> visibleResults = new ArrayList<Result2>();
		for (Result2 result: results) {
			if (showKind0) {
				if (result.getKind()==0) 
					visibleResults.add(result);
			}
			if (showKind2) {
				if (result.getKind()==2) 
					visibleResults.add(result);
			}
			if (showKind1) {
				if (result.getKind()==1) 
					visibleResults.add(result);
			}
		}
		
		try {
	    	
			// The adapter puts the header ahead of visibleResults as row 0 and receives the
			// current orientation and width, so a rebuild after rotation lays rows out for the new
			// size.
			setListAdapter(new ReviewAdapter(this, this.theme, android.R.layout.simple_list_item_1, visibleResults, isPortrait(), screenWidth));
	  	
		    metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);

		} catch (Exception e) {
	    	System.out.println(e.toString());
	    }	
	}

	/**
	 * Item clicks do nothing; actions live on the buttons each row sets up in the adapter.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
    @Override
	protected void onStart() {
	   super.onStart();
	   
	   // The lifecycle helper is started before the list is filled.
	   helper.start();
	   
	   refreshList();
	  
	}
	
    /**
     * Called by the adapter for position 0 on every rebuild; v is not used, so a fresh header is
     * inflated each time and the checkbox states are copied from the flags.
     */
    public View buildHeader(View v) {
    	final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    final View header = inflater.inflate(Layouts.review_header, null);
	    
	    final CheckBox check0 = (CheckBox)header.findViewById(Ids.check_kind0);
	    final CheckBox check2 = (CheckBox)header.findViewById(Ids.check_kind2);
	    final CheckBox check1 = (CheckBox)header.findViewById(Ids.check_kind1);
	    
	    if (showKind0)
	    	check0.setChecked(true);
	    else check0.setChecked(false);
	    
	    if (showKind2)
	    	check2.setChecked(true);
	    else check2.setChecked(false);
	    
	    if (showKind1)
	    	check1.setChecked(true);
	    else check1.setChecked(false);
	    
    	check0.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				
				// The flag is flipped rather than read from the checkbox; refreshList then
				// rebuilds the header, whose checkbox is set from the flag.
				showKind0 = !showKind0;
	
				refreshList();
				
			}
		});
    	check2.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				
				showKind2 = !showKind2;
	
				refreshList();
			}
		});
    	check1.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				
				showKind1 = !showKind1;
	
				refreshList();
			}
		});
		
	    List<String> labels = new ArrayList<String>();
	    labels.add(getString(Strings.label_kind0)+"S");
	    labels.add(getString(Strings.label_kind2));
	    labels.add(getString(Strings.label_kind1)+"S");
	    
	    final LinearLayout layout0 = (LinearLayout)header.findViewById(Ids.layout_kind0);
	    final LinearLayout layout2 = (LinearLayout)header.findViewById(Ids.layout_kind2);
	    final LinearLayout layout1 = (LinearLayout)header.findViewById(Ids.layout_kind1);
	    
		// Clearing these containers removes anything the header layout placed in them before the
		// buttons are added.
		layout0.removeAllViews();
	    layout2.removeAllViews();
	    layout1.removeAllViews();
	    
	    // Buttons are a seventh of the width, or a fifth when portrait; with 700 px that is 100 or
	    // 140.
	    float f = screenWidth / 7f;
	    
	    if (isPortrait()) {
	        f = screenWidth / 5f;
	    }
	    
	    int buttonWidth = (int)f;
	    
	    ButtonMenu buttonMenu = new ButtonMenu(this, screenWidth, labels, buttonWidth, false);
	    
	   	buttonMenu.addButton(layout0, getString(Strings.label_kind0)+"S", null);
	   	buttonMenu.addButton(layout2, getString(Strings.label_kind2), null);
	   	buttonMenu.addButton(layout1, getString(Strings.label_kind1)+"S", null);
		
	    final LinearLayout labelLayout = (LinearLayout)header.findViewById(Ids.layout_title);
		
		// The banner text joins a fixed prefix with the exam title in upper case.
		ButtonLayouts.applyLabelLayout(this, labelLayout, portrait, screenWidth, "RESPUESTAS " + title.toUpperCase(), false, true);
		
	    return header;
	}

	@Override 
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Width and height are read again so the rebuilt header and rows match the new
		// orientation.
		screenWidth = getScreenWidth();
	    
	    screenHeight = getScreenHeight();
    
	    refreshList();
	    
	}
	/*** Initialize a ExamReviewActivity instance ***/
	@Override
	public void initActivity(Bundle savedInstanceState, Preferences p) {
    	// Window features must be requested before content is set, so these calls come before
    	// setContentView.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.initActivity(savedInstanceState, p);
		setContentView(Layouts.review_list); 
		helper = new LifecycleHelper(this, this);
		this.theme = p;
		// The exam and its title arrive as serializable extras under these keys; results takes the
		// list the exam returns.
		exam = (TestSession)getIntent().getSerializableExtra("examen");
		title = (String)getIntent().getSerializableExtra("titulo");
		this.results = exam.getItems();
		
		screenWidth = getScreenWidth();
	    
	    screenHeight = getScreenHeight();
		 
		showKind0 = true;
		showKind2 = true;
		showKind1 = true;
	}
}
