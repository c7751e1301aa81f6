/*
 * Screen contract for result feedback: banner size, retry click, animations-finished callback.
 */
package app.quiz.exam;

import android.view.View;

import app.quiz.BaseView;

public interface ResultView extends BaseView
{
	int getBannerWidth();
	int getBannerHeight();

	void onClickVolverAhacer(View boton);
	void onAnimationsFinished();
}
