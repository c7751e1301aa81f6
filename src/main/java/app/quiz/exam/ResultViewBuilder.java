/*
 * Fills a container with the result visuals, adding each layer above the one before. In order it
 * adds a colored background over the whole banner, a spinning grid on success, and a face layer
 * that rotates or stands still. The face layer's listener calls the view after the third repeat.
 * Next come a text or grade image and a grade layer that share one scale animation. Last, every
 * animated item is configured in one pass and started in a second pass.
 */
package app.quiz.exam;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ColorRes;
import app.quiz.model.AnimatedItem;
import app.quiz.model.TestSession;
import app.ui.AnimationHelper;
import app.ui.Preferences;
import app.ui.ResourceUtils;

import java.util.List;

/**
 * Builds result visuals and runs animations for answer feedback.
 */
public class ResultViewBuilder
{
	/**
	 * Builds and animates the result feedback for an answer.
	 */
	public static void showResultViews(final ResultView vista, Activity activity, Preferences preferences,
			RelativeLayout container, boolean isCorrectFeedback, List<AnimatedItem> resultAnimatedItems,
			TestSession testResult)
	{
		// Clearing first keeps repeated calls from stacking a new result on the old one.
		container.removeAllViews();
		
		LinearLayout layoutBackgroundFace= new LinearLayout(activity);
				
		ColorStateList colors;
		int color;
		if (isCorrectFeedback)
		{
			colors= activity.getResources().getColorStateList(ColorRes.color_correcto);
		}
		else
		{
			colors= activity.getResources().getColorStateList(ColorRes.color_incorrecto);
		}
		// Only the default-state color of the state list is used for the background.
		color= colors.getDefaultColor();
		layoutBackgroundFace.setBackgroundColor(color);
		
		RelativeLayout.LayoutParams layoutParamsBackground= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParamsBackground.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		layoutParamsBackground.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		layoutParamsBackground.leftMargin= 0;
		layoutParamsBackground.topMargin= 0;
		layoutParamsBackground.width= vista.getBannerWidth();
		// The whole banner, from its top-left corner.
		layoutParamsBackground.height= vista.getBannerHeight();
		layoutBackgroundFace.setLayoutParams(layoutParamsBackground);
		layoutBackgroundFace.requestLayout(); 
		// Added first, so every view added later is drawn on top of it.
		container.addView(layoutBackgroundFace);
		
		if (isCorrectFeedback)
		{
			AnimationHelper.showSpinningGrid(activity, container, vista.getBannerWidth(), vista.getBannerHeight()); 
		}
		
		// Notifies the view after the third repetition
		final Animation.AnimationListener animationListener= new Animation.AnimationListener() 
		{
			// Reset in onAnimationStart, so the count of repeats starts again from zero each time
			// the animation starts.
			private int iteraciones;
			
			@Override
			public void onAnimationStart(Animation arg0) 
			{
				iteraciones= 0;
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) 
			{
				iteraciones++;
				// The view is told only at exactly three repeats, not on later ones. With the 1000
				// ms rotation that is about 3 seconds after start. The 2000 ms rotations,
				// including the still animation below, take about 6 seconds.
				if (iteraciones == 3)
				{
					vista.onAnimationsFinished();
				}
			}
			
			@Override
			public void onAnimationEnd(Animation arg0) 
			{	
			}
		};
		
		// If the spinning image is enabled
		if (preferences.getSettings().isSpinEnabled())
		{
				LinearLayout layoutFace= new LinearLayout(activity);
		    	// Pone la imagen de aspas segun la respuesta
				if (isCorrectFeedback)
				{
					layoutFace.setBackgroundResource(ResourceUtils.getDrawableId(activity, "imagen_aspas_verde"));
				}
				else
				{
					layoutFace.setBackgroundResource(ResourceUtils.getDrawableId(activity, "imagen_aspas_rojo"));
				}
				// Turns half a circle around the view's center, and each repeat starts again from
				// 0 degrees.
				RotateAnimation animationRotate= new RotateAnimation(
					0.0f,
					180.0f,
					Animation.RELATIVE_TO_SELF,
					0.5f,
					Animation.RELATIVE_TO_SELF,
					0.5f
				);
				if (   (testResult != null)
					&& testResult.isRandomized())
				{
					// Randomized sessions spin at half speed, which also doubles the wait before
					// the view is told.
					animationRotate.setDuration(2000);
				}
				else
				{
					animationRotate.setDuration(1000);
				}
				animationRotate.setFillAfter(true);
				animationRotate.setRepeatCount(Animation.INFINITE);
				animationRotate.setAnimationListener(animationListener);
				layoutFace.setAnimation(animationRotate);
						
		    	final int anchoCara= vista.getBannerHeight();
				// The face is a square whose side is the banner height, centered across the width.
				// For example, an 800 by 300 banner gives a 300 square with a left margin of 250.
				final int margenCara= (vista.getBannerWidth() - anchoCara) / 2;	    	
				RelativeLayout.LayoutParams layoutParamsFace= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutParamsFace.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				layoutParamsFace.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				layoutParamsFace.leftMargin= margenCara;
				layoutParamsFace.topMargin= 0;
				layoutParamsFace.width= anchoCara;
				layoutParamsFace.height= anchoCara;
				layoutFace.setLayoutParams(layoutParamsFace);
				layoutFace.requestLayout(); 
				container.addView(layoutFace);
		}
		else
		{
			LinearLayout layoutFaceNew= new LinearLayout(activity);
	        // A zero-angle rotation shows no movement but still repeats every 2000 ms. This way
	        // the listener still fires and the view still gets its finished call when spinning is
	        // off.
	        RotateAnimation animation = new RotateAnimation(0.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
			animation.setDuration(2000);
			animation.setFillAfter(true);
			animation.setRepeatCount(Animation.INFINITE);
			animation.setAnimationListener(animationListener);
			layoutFaceNew.setAnimation(animation);
			container.addView(layoutFaceNew);
		}
		
		LinearLayout layoutGrade= new LinearLayout(activity);
		LinearLayout layoutText;		
		// It is exam
		if (   (testResult != null)
			&& testResult.isRandomized())
		{
			RelativeLayout.LayoutParams layoutParamsBaseGrade;
			
			double anchoRelativo;
			double altoRelativo;
			
			// For example, a 1000 by 400 banner gives a grade box of 400 by 160, placed 400 from
			// the left and 50 from the top.
			anchoRelativo= vista.getBannerWidth() / 2.5;
			altoRelativo= vista.getBannerHeight() / 2.5;
	    		    	
			// GRADE
			
	    	int anchoNota= 0;
	    	int altoNota= 0;
	    	int margenHorizontal= 0;
	    	int margenVertical= 0;
	    	
	    	layoutText= new LinearLayout(activity);
	    	
			margenHorizontal= (int) anchoRelativo;
			margenVertical= 50;
			anchoNota= (int) anchoRelativo;
			altoNota= (int) altoRelativo;

	    	layoutText.setBackgroundResource(ResourceUtils.getDrawableId(activity, "imagen_nota_sobre_10"));
	    	layoutParamsBaseGrade= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParamsBaseGrade.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			layoutParamsBaseGrade.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			layoutParamsBaseGrade.leftMargin= margenHorizontal;
			layoutParamsBaseGrade.topMargin= margenVertical;
			layoutParamsBaseGrade.width= anchoNota;
			layoutParamsBaseGrade.height= altoNota;
			layoutText.setLayoutParams(layoutParamsBaseGrade);
			
    		// The drawable name is built from the score; a score of 7, for example, gives
    		// "imagen_nota_7_10". This layer reuses the base layer's params object, so the grade
    		// sits exactly over the backing image.
    		layoutGrade.setBackgroundResource(ResourceUtils.getDrawableId(activity,"imagen_nota_"+testResult.getScore()+"_10"));
    		layoutGrade.setLayoutParams(layoutParamsBaseGrade);
		}
		else
		{
			int anchoImagen= 0;
			int margenHorizontal= 0;
			int margenVertical= 0;
			
			layoutText= new LinearLayout(activity);
			if (isCorrectFeedback)
			{
				layoutText.setBackgroundResource(ResourceUtils.getDrawableId(activity, "imagen_texto_nivel_superado"));
			}
			else
			{
				layoutText.setBackgroundResource(ResourceUtils.getDrawableId(activity, "imagen_texto_nivel_no_superado"));
			}
			
			// For example, a 900 by 400 banner gives an image 600 wide and 80 high, with a left
			// margin of 150 and a top margin of 25.
			anchoImagen= (vista.getBannerWidth() * 2) / 3;
			margenHorizontal= (vista.getBannerWidth() - anchoImagen) / 2;
			margenVertical= 25;
			
			RelativeLayout.LayoutParams layoutParamsText= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParamsText.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
			layoutParamsText.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			layoutParamsText.leftMargin= margenHorizontal;
			layoutParamsText.topMargin= margenVertical;
			layoutParamsText.width= anchoImagen;
			layoutParamsText.height= vista.getBannerHeight() / 5;
			
			layoutText.setLayoutParams(layoutParamsText);
		}

		// Animation
		ScaleAnimation animationText= new ScaleAnimation(1.1F, 1.0F, 1.0F, 1.25F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 1.0F);
		animationText.setFillAfter(true);
		animationText.setDuration(4000);
		layoutText.setAnimation(animationText);

		layoutText.requestLayout(); 
		container.addView(layoutText);

		// Sharing one animation instance keeps the text and grade layers in step. Outside exams
		// the grade layer has no background and no layout params.
		layoutGrade.setAnimation(animationText);
		layoutGrade.requestLayout(); 
		container.addView(layoutGrade);
		
		// Configures each item for the result
		for (int i= 0; i < resultAnimatedItems.size(); i++)
		{
			if (resultAnimatedItems.get(i) != null)
			{
				AnimatedItem animatedItem= resultAnimatedItems.get(i);
				boolean animationsEnabled= preferences.getSettings().isAnimated();
				if (isCorrectFeedback)
				{
					animatedItem.playSuccess(10000, animationsEnabled);	
				}
				else
				{
					animatedItem.playFailure(10000, animationsEnabled);	
				}
				
			}
		}
		
	    // Starts every item
		for (int i= 0; i < resultAnimatedItems.size(); i++)
		{
			if (resultAnimatedItems.get(i) != null)
			{
				// Started only after the configuration pass above, so no item starts before all
				// items are configured.
				resultAnimatedItems.get(i).start();
			}
		}
	}
}
