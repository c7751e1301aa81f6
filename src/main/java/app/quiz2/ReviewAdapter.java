/*
 * Fills the review list: row 0 is the header built by ExamReviewActivity and each later row shows
 * one result, so getCount reports one more than the results and getView shifts the index by one.
 * Each result row splits the screen width between an index column, an optional email button and
 * the item title, and colours its background by the result's kind. Question, answers and notes
 * appear either as HTML text or as image buttons, depending on hasImageAnswers. The email button
 * builds a plain-text message about the question and hands it to a chooser. Rows are inflated anew
 * on every call.
 */
package app.quiz2;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.quiz.exam.CellViewBuilder;
import app.quiz.model.Result2;
import app.ui.BookHelper;
import app.ui.ButtonLayouts;
import app.ui.ButtonMenu;
import app.ui.Preferences;
import app.ui.ResourceUtils;
import app.quiz.exams.ColorRes;
import app.quiz.exams.Ids;
import app.quiz.exams.Layouts;
import app.quiz.exams.Strings;

import java.util.Arrays;
import java.util.List;

/*** Class used to fill the answer review menu in the ExamReviewActivity context ***/
public class ReviewAdapter extends ArrayAdapter<Result2> {
	/**
	 * The activity, used for strings, resources, inflation and the header row.
	 */
	private ExamReviewActivity owner = null;
	private List<Result2> results = null;
	private Preferences settings;

	private boolean portrait = false;
	
	private int screenWidth = 0;
	/**
	 * Sets up the image buttons of every row this adapter builds.
	 */
	private BookHelper buttonStyler;
	
	public ReviewAdapter(ExamReviewActivity context, Preferences p, int textViewResourceId, List<Result2> results, boolean portrait, int width) {
		super(context, textViewResourceId, results);
		owner = context;
		settings = p;
		this.results = results;
		// portrait receives the caller's portrait flag, and every width rule below branches on it.
		this.portrait = portrait;
		screenWidth = width;
		
		buttonStyler = new BookHelper(context, p);
	}
	
	/**
	 * Makes the button visible before buttonStyler sets it up with the image name and width.
	 */
	protected void bindButton(final Button btn, final String image, final int screenWidth) {
		btn.setVisibility(View.VISIBLE);
		buttonStyler.setupButton(btn, image, screenWidth, 4);		
	}
	
	/**
	 * Builds the message from the result: a sender line with app name and version, the question
	 * and its detail, options a and b, c and d only when not null, the comment if not empty, the
	 * chosen answer, then the correct answer. The message goes through a chooser, so the user
	 * picks the mail app.
	 */
	public void emailQuestion(Result2 r) {	
		String subject = owner.getString(Strings.label_question) + " \"" + r.getQuestion() + "\"";
		
		final StringBuffer sb = new StringBuffer();
		
		sb.append(owner.getString(Strings.label_sender) + ": " + settings.getAppName() + "(" + ResourceUtils.getVersionName(owner) + ")\n\n");
		
		sb.append(owner.getString(Strings.label_email_question) + " \"" + r.getQuestion() + "\" ");
		if (!r.getQuestionDetail().equals(""))
			sb.append(" " + r.getQuestionDetail() + " \n");
		sb.append(owner.getString(Strings.label_options) + ": \n");
			
		// Indexes 0 to 3 are read, so the options array must hold at least four entries; only the
		// last two are checked for null.
		sb.append("\na) " + r.getOptions()[0] + "\n"); 
		sb.append("\nb) " + r.getOptions()[1] + "\n");
		
		if (r.getOptions()[2] != null)
			sb.append("\nc) " + r.getOptions()[2] + "\n");
		if (r.getOptions()[3] != null)
			sb.append("\nd) " + r.getOptions()[3] + "\n");
		
		if (!r.getComment().equals(""))
			sb.append("\n" + owner.getString(Strings.label_email_comment) + ": " + r.getComment() + "\n");
		// The selection is compared against the text "null"; in that case only a blank line is
		// added.
		if (!r.getSelectedAnswer().equals("null"))
			sb.append("\n- " + owner.getString(Strings.label_email_selected) + ": " + r.getSelectedAnswer() + "\n");
		else
			sb.append("\n");
		sb.append(owner.getString(Strings.label_email_answer) + " \"" + r.getCorrectAnswer() + "\" , " + owner.getString(Strings.label_email_report) + ": \n");
		
		Intent email = new Intent(Intent.ACTION_SEND);
		
		String[] sEmailAddressList = {"feedback@mail.example"};
		
		email.setType("plain/text");
		email.putExtra(Intent.EXTRA_EMAIL, sEmailAddressList);
		email.putExtra(Intent.EXTRA_SUBJECT, subject);
		email.putExtra(Intent.EXTRA_TEXT, sb.toString());
		
		owner.startActivity(Intent.createChooser(email, owner.getString(Strings.title_chooser)+""));
	}
	
	/*** Overrides - sets the way the UI list is filled ***/
	@Override
	public int getCount() { 
		// One extra row for the header at position 0; with 5 visible results the list has 6 rows.
		return results.size()+1;
		
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row;
		
		if (position==0) {
			// The header is rebuilt from the activity's flags rather than reused from convertView.
			row = owner.buildHeader(convertView);
		}
		else {
				
			// Row positions 1 to n map to results 0 to n-1.
			final Result2 item = results.get(position-1);
			
			LayoutInflater inflater = (LayoutInflater) owner.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    
		    int id;
		    // Image-answer results use a layout with answer buttons and extra text views; others
		    // use the plain row.
		    if (item.hasImageAnswers())
		    	id = Layouts.review_row_buttons;
		    else id = Layouts.review_row;
			row = inflater.inflate(id, null);
			final LinearLayout layoutIndex = (LinearLayout)row.findViewById(Ids.layout_index);
			final LinearLayout layoutBtn = (LinearLayout)row.findViewById(Ids.layout_email);
			final Gallery imgQuestion = (Gallery)row.findViewById(Ids.gallery_question);	    
			final Button btnImgQuestion = (Button)row.findViewById(Ids.button_question_image);
			final Button btnNoteQuestion = (Button)row.findViewById(Ids.button_note);
			final Button btnAnswerB = (Button)row.findViewById(Ids.button_answer_b);
			final Button btnAnswerA = (Button)row.findViewById(Ids.button_answer_a);	
			
			// Captures this row's result so the email button reports the question it sits beside.
			View.OnClickListener email = new View.OnClickListener() {		
				
				@Override
				public void onClick(View v) {
					emailQuestion(item);
				}
			};
			
			int emailWidth = 0;
			
		    // The email column is a seventh of the width, or a quarter when portrait. emailWidth stays
		    // 0 when email is off, so the item column takes that space.
		    if (settings.isEmailEnabled()) {
		    	int s = screenWidth/7;
		    	
		    	if (portrait) {
		    		s = (int)(screenWidth/4f);
		    	}
		    	ButtonLayouts.fillWithButton(owner, layoutBtn, email, screenWidth, s);
		    	
		    	emailWidth = s;
			    
		    }
		    
			// The index column is a twenty-fifth of the width when portrait and a fifth otherwise.
			// For example, with 700 px, email on and portrait false, itemWidth is 700-100-140 =
			// 460.
			int indexWidth = screenWidth/25;
			
			if (!portrait)
				indexWidth = screenWidth/5; 
			
			// The width is set through the row layout's own LinearLayout params, and requestLayout
			// makes the new width take effect.
			LinearLayout.LayoutParams indexParams = (LinearLayout.LayoutParams) layoutIndex.getLayoutParams();
			indexParams.width = indexWidth;
			layoutIndex.setLayoutParams(indexParams);
			layoutIndex.requestLayout();
			
			int iconSize = 0;
			
			// Only icon images get an icon size: a seventh of the width when portrait, a
			// thirteenth otherwise.
			if (item.getImage().contains("icono_")) {
				
				iconSize = screenWidth/7;
				
				if (!portrait) {
					iconSize = screenWidth/13;
				}
		    	
				
			}
		    
		    // width left for the item after the email button and the index column
		    int itemWidth = screenWidth-emailWidth-indexWidth;
		    
		    final LinearLayout examItemLayout = (LinearLayout)row.findViewById(Ids.layout_item);
		    
		    String title = "";
		    int color = 0;
		    
		    // Kinds 0 and 1 get their own colour and label; every other kind, including 2, gets
		    // the kind-2 colour and label.
		    if (item.getKind()==0) {
		    	color = owner.getResources().getColorStateList(ColorRes.color_kind0).getDefaultColor();
		    	
		    	title = owner.getString(Strings.label_question) + " " + item.getNumber() + 
		    			" (" + owner.getString(Strings.label_kind0) + ")";		    	
		    }
		    else {
		    	if (item.getKind()==1) {
		    		color =
		    				owner.getResources().getColorStateList(
		    				ColorRes.color_kind1).getDefaultColor();
		    		title = "" + owner.getString(Strings.label_question) + " " + item.getNumber() + " (" +
				    		owner.getString(Strings.label_kind1) + ")";
		    	}
		    	else {
		    		color = owner.getResources().getColorStateList(ColorRes.color_kind2).getDefaultColor();
		    		title = "" + owner.getString(Strings.label_question) + " " + item.getNumber() + " (" +
				    		owner.getString(Strings.label_kind2) + ")";
		    			
		    	}
		    }
		    
		    // Icon images are drawn inside the title button at iconSize; other images are left to
		    // the question image button below.
		    if (item.getImage().contains("icono_")) {
		    	ButtonMenu titleMenu = new ButtonMenu(owner, screenWidth, Arrays.asList(new String [] {title}), 
		    			itemWidth, true);
		    	titleMenu.setImageName(item.getImage());
		    	titleMenu.setImageSize(iconSize);
		    	titleMenu.addButton(examItemLayout, title, null);
		    	
		    }
		    else {
		    	ButtonMenu titleMenu = new ButtonMenu(owner, screenWidth, Arrays.asList(new String [] {title}), 
		    			itemWidth, false);
		    	titleMenu.addButton(examItemLayout, title, null);
		    }	    
		    
		    LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) examItemLayout.getLayoutParams();
			
			// The item column gets the width left after index and email, the same width the title
			// button was built with.
			itemParams.width = itemWidth;
			examItemLayout.setLayoutParams(itemParams);
			examItemLayout.requestLayout();
			
		    row.setBackgroundColor(color);
		    
		    
		    // Each of these views is coloured only when the row layout contains it.
		    if (btnImgQuestion!=null)
		    	btnImgQuestion.setBackgroundColor(color);
		    
		    if (imgQuestion!=null)
		    	imgQuestion.setBackgroundColor(color);
		    
		    if (btnNoteQuestion!=null)
		    btnNoteQuestion.setBackgroundColor(color);
		    
		    if (btnAnswerB!=null)
			    btnAnswerB.setBackgroundColor(color);
			    
			if (btnAnswerA!=null)
		    btnAnswerA.setBackgroundColor(color);
			    
			final TextView result = (TextView)row.findViewById(Ids.text_result);    
			    
			StringBuffer sb = new StringBuffer();
			
			// In the image-answer layout the answer lines sit in their own text views next to
			// buttons for the answer images; all four start hidden and only the ones for this kind
			// are shown again.
			if (item.hasImageAnswers()) {
			    final TextView options = (TextView)row.findViewById(Ids.text_options);
			    final TextView optionsB = (TextView)row.findViewById(Ids.text_options_b);
			    btnAnswerB.setVisibility(View.GONE);
			    btnAnswerA.setVisibility(View.GONE);
			    optionsB.setVisibility(View.GONE);
			    options.setVisibility(View.GONE);
			    
			    final TextView question = (TextView)row.findViewById(Ids.text_question);
			    
			    String text = "";
			    if (item.getQuestionDetail().equals(""))
			    	text = "<b>" + item.getQuestion();
			    else text = "<b>" + item.getQuestion() + "<br>" + item.getQuestionDetail();
				text = text + "</b><br>";
					
				question.setText(Html.fromHtml(text));
				
				if (item.getKind()==0) {
					String text1 = "   - " + owner.getString(Strings.label_answer_kind0) + ":";
					// When the correct answer names an image, the line keeps only the label and
					// the image goes on the button; otherwise the answer text follows the label.
					if (!item.getCorrectAnswer().contains("imagen_"))
					 text1 = "   - " + owner.getString(Strings.label_answer_kind0) + ": " 
					 +	item.getCorrectAnswer().replace("imagen_", "");
							
					options.setText(Html.fromHtml(text1));
			     	
					bindButton(btnAnswerA, item.getCorrectAnswer(), screenWidth);
					
					options.setVisibility(View.VISIBLE);
				}
				else {
					// Kind 1 shows two lines: the selected answer in optionsB with its button,
					// then the correct answer in options with its button.
					if (item.getKind()==1) {
						
						String textB = "   - " + owner.getString(Strings.label_selected) + ":";
						if (!item.getSelectedAnswer().contains("imagen_"))
						  textB = "   - " + owner.getString(Strings.label_selected) + ": " +
							item.getSelectedAnswer().replace("imagen_", "") + "<br>";
						
						optionsB.setText(Html.fromHtml(textB));
						
						bindButton(btnAnswerB, item.getSelectedAnswer(), screenWidth);
						
						String text1 = "   - " + owner.getString(Strings.label_answer) + "";
						if (!item.getCorrectAnswer().contains("imagen_"))
						  text1 = "   - " + owner.getString(Strings.label_answer) + 
						": " + item.getCorrectAnswer().replace("imagen_", "") + "<br>";
						options.setText(Html.fromHtml(text1));
						
						bindButton(btnAnswerA, item.getCorrectAnswer(), screenWidth);
						
						optionsB.setVisibility(View.VISIBLE);
						
						
						
					}
					else {
						
						String text1 = "   - " + owner.getString(Strings.label_answer) + "";
						if (!item.getCorrectAnswer().contains("imagen_"))
						 text1 = "   - " + owner.getString(Strings.label_answer) + ": " +	item.getCorrectAnswer().replace("imagen_", "");
						options.setText(Html.fromHtml(text1));
				     
						bindButton(btnAnswerA, item.getCorrectAnswer(), screenWidth);
						
						
					}
					// Reached for every kind but 0, so options is shown for kind 1 and all other
					// kinds.
					options.setVisibility(View.VISIBLE);
				}
			}
			else {
				
				// Without image answers everything goes into one HTML string: the question in
				// bold, its detail on a second line when present, then an answer label by kind
				// that the shared line below completes with the correct answer.
				String question = "<b>" + item.getQuestion() + "</b><br>";
				
				if (!item.getQuestionDetail().equals(""))
					question = "<b>" + item.getQuestion() + "<br>" + item.getQuestionDetail() + "</b><br>";
				
				sb.append(question);
				
				if (item.getKind()==0) {
					sb.append("<b>   - " + owner.getString(Strings.label_answer_kind0) + "");
				}
				else {
					if (item.getKind()==1) {
						// Kind 1 adds the selected answer on its own line before the correct one.
						sb.append("<b>   - " + owner.getString(Strings.label_selected) + ": " + item.getSelectedAnswer() +
								"</b><br>");
						sb.append("<b>   - " + owner.getString(Strings.label_correct) + "");
					}	
					else {
						sb.append("<b>   - " + owner.getString(Strings.label_answer) + "");
						
					}
				}
				
			    
				sb.append(": " + item.getCorrectAnswer() + "</b>");
			    
			}
			
			// Notes for the correct and selected answers are appended in italics; null notes and
			// notes naming an image are skipped. For image-answer rows sb holds only these notes,
			// since the question went to its own view.
			String[] notes = item.getAnswerNotes(item.getCorrectAnswer(), item.getSelectedAnswer());
			
			for (int k=0; k<notes.length; k++) {
				String note = notes[k];
				if (note!=null)
					if (!note.contains("imagen_"))
						sb.append
						("<br><i>   - " + owner.getString(Strings.label_note) + ": " +
									note.replace("imagen_", "") + "</i>");
					
			}
			
		    result.setText(Html.fromHtml(sb.toString()));
		    
		    final TextView qComment = (TextView)row.findViewById(Ids.text_comment);
			
			   
		    // Comments are shown only for kind 1. When a comment holds "(http" and a later ")", the
		    // text between them becomes a link, and the view is made clickable so the link can be
		    // followed.
		    if (item.getKind()==1 && !item.getComment().equals("")) {
		    	String text = "<b>" + owner.getString(Strings.label_comment) + ":</b> <i>" + item.getComment() + "</i>";
		    	
		    	int linkStart = item.getComment().indexOf("(http");
		    	// The search for ")" starts at linkStart. For "ab (httpX) c", linkStart is 3,
		    	// linkEnd is 9 and url is "httpX". With no "(http", linkStart is -1 and the check
		    	// below skips the link.
		    	int linkEnd = item.getComment().indexOf(")", linkStart);
		    	if (linkStart != -1 && linkEnd != -1) {
		    		String url = item.getComment().substring(linkStart+1, linkEnd);
			    	text = item.getComment().substring(0, linkStart+1) + 
			    			"<a href=\"" + url + "\">" + url + "</a>" + 
			    			item.getComment().substring(linkEnd, item.getComment().length());
			    
				    qComment.setClickable(true);
					qComment.setMovementMethod(LinkMovementMethod.getInstance());
					
					// This replaces the plain text built above, keeping the same label and italics
					// around the linked comment.
					text = "<b>" + owner.getString(Strings.label_comment) + ":</b> <i>" + text + "</i>";
					
		    	}
		    	
		    	qComment.setVisibility(View.VISIBLE);
		    	qComment.setText(Html.fromHtml(text));
		    }
		    else {
		    	qComment.setVisibility(View.GONE);
		    }
		    
		    // The gallery starts hidden; a comma-separated image list fills it and hides the
		    // button. Otherwise the button is shown, set up with the image unless it is an icon
		    // name already used in the title.
		    imgQuestion.setVisibility(View.GONE);
			
			if (item.getImage().contains(",")) {
				final CellViewBuilder cellBuilder = new CellViewBuilder(owner, settings, screenWidth, portrait);
				cellBuilder.fillGallery(item.getImage(), imgQuestion, screenWidth);
				btnImgQuestion.setVisibility(View.GONE);
			}
			else {
				if (!item.getImage().contains("icono_")) 
					buttonStyler.setupButton(btnImgQuestion, item.getImage(), screenWidth, 4);
				
				btnImgQuestion.setVisibility(View.VISIBLE);
			}
			
			// Hidden first, then set up with the result's note image.
			btnNoteQuestion.setVisibility(View.GONE);
			
			buttonStyler.setupButton(btnNoteQuestion, item.getNote(), screenWidth, 4);
			
		}
		
		return row;
	}
	
}
