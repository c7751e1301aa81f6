/*
 * Maps the names used by the question game to view ids of its layout, so its views are found
 * through these constants.
 */
package app;

/**
 * View ids of the question game layout. The views BibleQuizActivity looks up again through R.id
 * (main and content layouts, scroll view, score images) are the same ids.
 */
public final class ViewIds {

	/**
	 * Answer buttons A to D; their surrounding rows are llA to llD further down.
	 */
	public static final int btA = R.id.bt_a;
	public static final int btB = R.id.bt_b;
	public static final int btC = R.id.bt_c;
	public static final int btCambiarTamanoLetra = R.id.bt_cambiar_tamano_letra;
	public static final int btD = R.id.bt_d;
	public static final int btEnviar = R.id.bt_enviar;
	public static final int ctbExplanation = R.id.ctb_explanation;
	public static final int ctbQuestion = R.id.ctb_question;
	/**
	 * The six score images are a background, a tens digit and a units digit on each side, with L
	 * for left and R for right. Their resource names, such as leftBackgroundImage, differ in style
	 * from the field names.
	 */
	public static final int imgBgL = R.id.leftBackgroundImage;
	public static final int imgBgR = R.id.rightBackgroundImage;
	public static final int imgDL = R.id.leftTensImage;
	public static final int imgDR = R.id.rightTensImage;
	public static final int imgUL = R.id.leftUnitsImage;
	public static final int imgUR = R.id.rightUnitsImage;
	public static final int llA = R.id.ll_a;
	public static final int llB = R.id.ll_b;
	public static final int llC = R.id.ll_c;
	public static final int llClickAni = R.id.ll_click_ani;
	/**
	 * Layout ids follow the snake_case ll_ names, except llMainContent and rlMain below.
	 */
	public static final int llContentLeftTop = R.id.ll_content_left_top;
	public static final int llContestacion = R.id.ll_contestacion;
	public static final int llD = R.id.ll_d;
	public static final int llFontContent = R.id.ll_font_content;
	public static final int llFuente = R.id.ll_fuente;
	public static final int llHeader = R.id.ll_header;
	/**
	 * llMainContent and rlMain point to contentLayout and mainLayout. Renaming either resource
	 * breaks both the lookups through these fields and those through R.id.
	 */
	public static final int llMainContent = R.id.contentLayout;
	public static final int llNavigation = R.id.ll_navigation;
	public static final int llNoContestar = R.id.ll_no_contestar;
	public static final int llOuterMain = R.id.ll_outer_main;
	public static final int llSlide = R.id.ll_slide;
	public static final int rlMain = R.id.mainLayout;
	public static final int scrollView = R.id.scrollView;

}
