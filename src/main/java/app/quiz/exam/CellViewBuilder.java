package app.quiz.exam;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.quiz.ResultIcons;
import app.quiz.db.AchievementTracker;
import app.quiz.db.AnswerRecorder;
import app.quiz.db.CheckActionHelper;
import app.quiz.db.ExamStore;
import app.quiz.db.ExtraStateHelper;
import app.quiz.db.ItemStateHelper;
import app.quiz.db.TestRepository;
import app.quiz.db.ToggleHelper;
import app.quiz.model.Option;
import app.quiz.model.Question;
import app.quiz.model.Test;
import app.quiz.model.TestScore;
import app.quiz.model.TestSession;
import app.quiz.model.Topic;
import app.ui.ButtonMenu;
import app.ui.ImageGalleryAdapter;
import app.ui.Preferences;
import app.ui.ResourceUtils;

import java.util.List;

/**
 * Builds buttons, image cells and layout rows for exam cells.
 */
public class CellViewBuilder {

	private Activity activity;
	private Preferences config;
	private int screenWidth;
	private boolean portrait;

	public CellViewBuilder(Activity activity, Preferences config, int screenWidth, boolean portrait) {
		this.activity = activity;
		this.config = config;
		this.screenWidth = screenWidth;
		this.portrait = portrait;
	}

	public int maxLength(List<String> cadenas) {
		// Returns -1 for an empty list or one holding only nulls. Null entries are skipped.
		int res = -1;
		for (int a = 0; a < cadenas.size(); a++)
			if (cadenas.get(a) != null)
				if (cadenas.get(a).length() > res) res = cadenas.get(a).length();
		return res;
	}

	public ButtonMenu createAdapter(List<String> botones, boolean restoSpace, int fontSize) {
		int cant = botones.size();
		int longMaxima = maxLength(botones);
		ButtonMenu adaptador = null;
		// An empty list returns null instead of an adapter.
		if (cant > 0) {
			int ancho = screenWidth - 20;
			// Short labels share a row, so the width is halved: a screen of 800 gives 780, then
			// 390. A list holding only nulls measures -1 and is halved too.
			if (longMaxima <= 10) ancho = ancho / 2;
			// In layout modes 1 and 2 with restoSpace, this replaces the halved width with the
			// room left beside an image. For example, a screen of 800 in landscape gives 800 -
			// 200 - 25 = 575.
			if (restoSpace && (config.getLayoutMode() == 1 || config.getLayoutMode() == 2))ancho = screenWidth - buildParams("", portrait, screenWidth).width - 25;
			adaptador = new ButtonMenu(activity, screenWidth, botones, ancho, false);
		}
		return adaptador;
	}

	/**
	     * Marks the current card as answered and updates the stored states.
	     * The exam mode decides which record is written; outside the special
	     * modes the kind index selects it (1 and 2 for tests, 3 for options).
	     *
	     * @param test                  the current test, may be null
	     * @param section               kind of record to update: 1, 2 or 3
	     * @param session               the session whose result decides the state
	     * @param chapter               the score written in exam mode 8
	     * @param topic                 the topic updated in exam mode 8
	     * @param realExam              the option written for kind 3
	     */
	public void applyCardAction(Test test, int section, TestSession session,
	                             TestScore chapter, Topic topic, Option realExam) {
		// This guard does not check topic or session, and each branch needs the values
		// it uses to be non-null. Kinds 1 and 2 require test, and kind 3 requires realExam.
		if (test == null && realExam == null && chapter == null) {
			// If none of them exists there's nothing to do
		} else {
			int nextState = 0;
			AnswerRecorder answerRecorder = new AnswerRecorder(activity, config);
			TestRepository testRepository = new TestRepository(activity, config);
			AchievementTracker achievementTracker = new AchievementTracker(activity, config);
			ExtraStateHelper extraStateHelper = new ExtraStateHelper(activity);

			if(config.getMode()==2){
				if(test == null) return;
				achievementTracker.updateTestState(test.getId(), 2);
				CheckActionHelper vistoDao = new CheckActionHelper(activity, config);
				vistoDao.register(test, session);
				test.setState(2);
				Topic tema_nuevo = answerRecorder.getTopic(test.getTemaId());
				// The item state is saved before the topic is checked, so the check runs against
				// the updated item. The topic becomes 2 when complete, otherwise 1.
				if (achievementTracker.isTemaDone(tema_nuevo)) nextState = 2;
				else nextState = 1;
				answerRecorder.saveTopicState(tema_nuevo, nextState); return;
			}
			else if(config.getMode()==9) {
				// session must be non-null here. A wrong answer in mode 9 writes nothing.
				if(test == null || !session.isPassed()) return;

				achievementTracker.updateTestState(test.getId(), 2);
				Topic tema_nuevo = answerRecorder.getTopic(test.getTemaId());
				if (achievementTracker.isTemaDone(tema_nuevo)) nextState = 2;
				else nextState = 1;
				answerRecorder.saveTopicState(tema_nuevo, nextState); return;
			}
			else if (config.isCheckMode()) {
				// 21 marks a correct answer, 22 a wrong one
				if(test == null) return;
				if(session.isPassed()) {
					achievementTracker.updateTestState(test.getId(), 21); test.setState(21);

					Topic tema_nuevo = answerRecorder.getTopic(test.getTemaId()); //topic from [test]
					if (achievementTracker.isTemaDone(tema_nuevo)) nextState = 2;
					else nextState = 1;
					answerRecorder.saveTopicState(tema_nuevo, nextState);
				} else {
					// A wrong answer is stored as 22 without touching the topic state.
					achievementTracker.updateTestState(test.getId(), 22); test.setState(22);
				}
			}

			else {
				// Mode 8 writes the score and its topic instead of test, so chapter
				// and topic must be non-null.
				if(config.getMode() == 8) {
					ToggleHelper toggleDao = new ToggleHelper(activity);
					if(session.isPassed()) {
						toggleDao.saveState(chapter, 21);
						chapter.setState(21);
					} else {
						toggleDao.saveState(chapter, 22);
						chapter.setState(22);
					}

					if (toggleDao.isTopicCompleted(topic)) {
						answerRecorder.saveTopicState(topic, 2);
						nextState = 2;
					} else {
						answerRecorder.saveTopicState(topic, 1);
						nextState = 1;
					}
					topic.setState(nextState);
				} else {
					// Kind values other than 1, 2 and 3 write nothing.
					if (section == 1) {
						testRepository.setTestState(test.getId(), 2);
						ItemStateHelper itemDao = new ItemStateHelper(activity);
						itemDao.register(test, session);
						test.setState(2);
					} else if (section == 2) {
						achievementTracker.updateTestState(test.getId(), 2);
						CheckActionHelper vistoDao = new CheckActionHelper(activity, config);
						vistoDao.register(test, session);
						test.setState(2);

						Topic tema_nuevo = answerRecorder.getTopic(test.getTemaId()); //topic from [test]
						if (achievementTracker.isTemaDone(tema_nuevo)) nextState = 2;
						else nextState = 1;
						answerRecorder.saveTopicState(tema_nuevo, nextState);
					} else if (section == 3) {
						extraStateHelper.saveState(realExam, 2);
						ExamStore examStore = new ExamStore(activity);
						examStore.register(realExam, session);
						realExam.setState(2);
					}
				}

			}
		}
		return;
	}

	/**
	 * Marks a record that has not been seen yet (state 0) as seen (state 1).
	 * Exam modes 8 and 9 leave the states unchanged.
	 */
	public void applyCheckAction(Test test, int section,
	                             Option realExam) {
		// Nothing to mark
		if (test == null && realExam == null) {
			return;
		} else {
			AchievementTracker achievementTracker = new AchievementTracker(activity, config);
			TestRepository testRepository = new TestRepository(activity, config);
			ExtraStateHelper extraStateHelper = new ExtraStateHelper(activity);

			if (config.getMode() == 8 || config.getMode() == 9)
				return;
			else if (config.getMode() == 2 || config.isCheckMode()) {
				// Only unseen records (state 0) move to 1, so repeated calls never lower an
				// answered state. Mode 2 and check mode use this store whatever the kind.
				if (test == null || test.getState() != 0) return;
				achievementTracker.updateTestState(test.getId(), 1);
			} else if (section == 1) {
				if (test == null || test.getState() != 0) return;
				testRepository.setTestState(test.getId(), 1);
			} else if (section == 2) {
				if (test == null || test.getState() != 0) return;
				achievementTracker.updateTestState(test.getId(), 1);
			} else if (section == 3) {
				if (realExam != null && realExam.getState() == 0) {
					extraStateHelper.saveState(realExam, 1);
					realExam.setState(1);
				}
				return;
			} else {
				return;
			}
			// Reached only from the three branches above, each of which has already returned on a
			// null test.
			test.setState(1);
		}
	}

	public void fillGallery(String cadena, Gallery galeria, int screenWidth) {
		galeria.setVisibility(View.VISIBLE);
		// Names are split on commas without trimming, so any spaces become part of the resource
		// name.
		String [] names = cadena.split(",");
		Integer[] ids = new Integer[names.length];
		for(int a=0;a<ids.length;a++) {
			// getIdentifier returns 0 when there is no match, so a name found under neither form
			// leaves 0 in the array.
			ids[a] = activity.getResources().getIdentifier(
					names[a] + "_galeria", "drawable", activity.getPackageName());

			// Falls back to the plain drawable name
			if (ids[a] <= 0)
				ids[a] = activity.getResources().getIdentifier(
						names[a], "drawable", activity.getPackageName());
		}
		// Thumbnails are a quarter of the given width.
		galeria.setAdapter(new ImageGalleryAdapter(activity, ids, screenWidth / 4));
	}

	/**
	 * Returns true if at least one question has an available full image.
	 */
	public boolean hasImages(List<Question> preguntas) {
		boolean hayImagen = false;
		if (config.getLayoutMode() == 1 || config.getLayoutMode() == 2) {
			int a = 0;
			// The loop stops at the first question whose image resolves to a drawable, and
			// getImage must not return null. Other layout modes always return false.
			while (a < preguntas.size() && !hayImagen) {
				if (!preguntas.get(a).getImage().equals("")
						&& ResourceUtils.getDrawableId(activity, ResourceUtils.toResourceName(preguntas.get(a).getImage())) > 0)
					hayImagen = true;
				a++;
			}
		}
		return hayImagen;
	}

	/**
	 * Adds a single image cell to the supplied layout.
	 */
	public void addImageCell(LinearLayout celda, String cadena, int screenWidth) {
		celda.setVisibility(View.VISIBLE);
		int ancho = screenWidth / 4;
		// Height is two thirds of a quarter-screen width, e.g. 720 gives 180 by 120.
		int alto = (2 * ancho) / 3;
		String nombreImagen = ResourceUtils.toResourceName(cadena);
		LinearLayout botonImagen = new LinearLayout(activity);
		botonImagen.setOrientation(LinearLayout.HORIZONTAL);
		botonImagen.setBackgroundResource(ResourceUtils.getDrawableId(activity, nombreImagen));
		botonImagen.setLayoutParams(new LinearLayout.LayoutParams(ancho, alto));
		celda.addView(botonImagen);
	}

	/**
	 * Shows the button and adds the text to the cell.
	 */
	public void addTextCell(Button boton, LinearLayout celda, String cadena, int fontSize) {
		boton.setVisibility(View.VISIBLE);
		TextView texto = new TextView(activity);
		texto.setBackgroundResource(0);
		// The size is 25 for font size 2, otherwise 20, in scaled pixels.
		texto.setTextSize((fontSize == 2) ? 25 : 20);
		ResourceUtils.setTextViewText(texto, cadena, config.getTextStyle());
		celda.addView(texto);
	}

	/**
	 * Builds the visual content of a cell.
	 * @param contenedor  the layout that receives the text and the images
	 * @param cadena      text of the cell
	 * @param imagen      image(s) separated by commas, or empty
	 * @param adaptador   buttons for the text, or null for plain text
	 * @param fontSize    2 selects the larger text size
	 */
	public void fillCell(LinearLayout contenedor,
	                      String cadena, String imagen,
	                      ButtonMenu adaptador, int fontSize) {
		// Cleans the area
		contenedor.removeAllViews();
		// Question images
		LinearLayout marcoImagenes = null;
		int cantFotos = 0;
		int anchoImagenes = 0;

		// imagen must not be null. When no name resolves, cantFotos stays 0 and the cell is laid
		// out as plain text.
		if (!imagen.equals("")) {
			marcoImagenes = new LinearLayout(activity);
			marcoImagenes.setOrientation(LinearLayout.HORIZONTAL);
			marcoImagenes.setGravity(Gravity.CENTER_HORIZONTAL);
			LinearLayout.LayoutParams parametros =
					buildParams(imagen, portrait, screenWidth);
			String[] nombres = imagen.split(",");
			for(String nombre : nombres) {
				int recurso = ResourceUtils.getDrawableId(activity, ResourceUtils.toResourceName(nombre));
				if (recurso > 0) {
					LinearLayout imagenTmp = new LinearLayout(activity);
					imagenTmp.setOrientation(LinearLayout.HORIZONTAL);
					imagenTmp.setLayoutParams(parametros);
					imagenTmp.setBackgroundResource(recurso);
					anchoImagenes += parametros.width;
					marcoImagenes.addView(imagenTmp);
					cantFotos++;
				} else {
					System.out.println("Hay una imagen que falta: " + ResourceUtils.toResourceName(imagen));
				}
			}
			// Only images whose drawable exists are counted, so a list with one missing name can
			// still lay out as a single image.
			if (cantFotos > 1)
				marcoImagenes.setBackgroundResource(ResultIcons.multiImage);
			LinearLayout.LayoutParams ancho =  new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ancho.gravity = Gravity.CENTER;
			ancho.setMargins(0,50,0,50);
			// A single image keeps its own width. Several images get a full-width frame with 50
			// above and below, placed inside a horizontal scroll.
			marcoImagenes.setLayoutParams((cantFotos == 1)
					? new LinearLayout.LayoutParams(
							anchoImagenes, LinearLayout.LayoutParams.WRAP_CONTENT)
					: ancho);
		}
		// Text
		LinearLayout marcoTexto = new LinearLayout(activity);
		marcoTexto.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams parametrosCentrados =  new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		parametrosCentrados.gravity = Gravity.CENTER;

		if (adaptador != null) {
			adaptador.addButton(marcoTexto, cadena, null);
		} else {
			// No buttons, answer as free text
			marcoTexto.removeAllViews();
			Button botonTexto = new Button(activity);
			ResourceUtils.setTextViewText(botonTexto, cadena, config.getTextStyle());
			botonTexto.setBackgroundResource(0);
			botonTexto.setTextSize((fontSize == 2) ? 25 : 20);
			marcoTexto.addView(botonTexto);
		}

		// Lays out text and images
		if (cantFotos > 0) {
			HorizontalScrollView scrollImagenes =
						(cantFotos > 1) ? new HorizontalScrollView(activity) : null;
			if (scrollImagenes != null) {
				scrollImagenes.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT));
				scrollImagenes.addView(marcoImagenes);
			}
			if (config.getLayoutMode() == 1) {
				// text first, images beside it
				contenedor.setOrientation(LinearLayout.HORIZONTAL);
				// The text gets the width left after the images and a margin of 40, e.g. 800 - 200
				// - 40 = 560.
				parametrosCentrados.width = screenWidth - anchoImagenes - 40;
				contenedor.addView(marcoTexto, parametrosCentrados);
				if ( scrollImagenes != null)
					contenedor.addView(scrollImagenes);
				else if (marcoImagenes != null)
					contenedor.addView(marcoImagenes);
				return;
			}
			else if (config.getLayoutMode() == 2) {
				// images first, text beside them
				contenedor.setOrientation(LinearLayout.HORIZONTAL);
				parametrosCentrados.width = screenWidth - anchoImagenes - 40;

				if (scrollImagenes != null) {
					contenedor.addView(scrollImagenes);
				}
				else if (marcoImagenes != null) {
					contenedor.addView(marcoImagenes);
				}
			}
			else if (config.getLayoutMode() == 4) {
				// text above the images
				contenedor.setOrientation(LinearLayout.VERTICAL);
				contenedor.addView(marcoTexto, parametrosCentrados);
				if (scrollImagenes != null) contenedor.addView(scrollImagenes);
				else if (marcoImagenes != null) contenedor.addView(marcoImagenes);
				return;
			}
			else if (config.getLayoutMode() == 3) {
				// images above the text
				contenedor.setOrientation(LinearLayout.VERTICAL);
				if (scrollImagenes != null) {
					contenedor.addView(scrollImagenes);
				}
				else if (marcoImagenes != null) {
					contenedor.addView(marcoImagenes);
				}
			}
			else {
				// Any other layout mode returns with the images built but nothing added, so the
				// container stays empty.
				return;
			}
		} else {
			// No images
			parametrosCentrados.setMargins(0,20,0,20);
		}
		// Layout modes 2 and 3 fall through to here, so their text is added after the images.
		// Modes 1 and 4 add the text themselves and return earlier.
		contenedor.addView(marcoTexto, parametrosCentrados);
	}

	public void fillTitleRow(LinearLayout rowLayout,
	                         String titleText, String imageName, ButtonMenu adaptador, int fontSize) {
		rowLayout.removeAllViews();
		rowLayout.setBackgroundResource(0);
		// The row starts hidden and plain, so when both fields are empty nothing from an earlier
		// fill stays visible.
		rowLayout.setVisibility(View.GONE);

		if(!titleText.equals("") || !imageName.equals("") ) {
			// At least one field exists
			rowLayout.setVisibility(View.VISIBLE);
			rowLayout.setBackgroundResource(ResultIcons.headerBackground);
			boolean firstIsImage=false;
			// A lone image name in the first field moves to the image slot
			if(ResourceUtils.getDrawableId(activity, titleText)>0){ firstIsImage=true;}
			// When both fields are set, a drawable name in the first field is still shown as text.
			if(imageName.equals("") && firstIsImage) {
				imageName = titleText;
				titleText = "";
			}
			// Text part
			if(!titleText.equals("")) {
				LinearLayout celdaTextoPost = new LinearLayout(activity);
				celdaTextoPost.setOrientation(LinearLayout.HORIZONTAL);
				if (adaptador != null) {
					adaptador.addButton(celdaTextoPost, titleText, null);
				} else {
					// No buttons, answer as free text
					celdaTextoPost.removeAllViews();
					Button botonTexto = new Button(activity);
					ResourceUtils.setTextViewText(botonTexto, titleText, config.getTextStyle());
					botonTexto.setBackgroundResource(0);
					botonTexto.setTextSize((fontSize == 2) ? 25 : 20);
					celdaTextoPost.addView(botonTexto);
				}
				LinearLayout.LayoutParams parametrosTexto =  new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				parametrosTexto.gravity = Gravity.CENTER;
				celdaTextoPost.setLayoutParams(parametrosTexto);
				rowLayout.addView(celdaTextoPost);
			}
			// There is an image for the row
			int imageRes = ResourceUtils.getDrawableId(activity, imageName);
			if (imageRes > 0) {
				LinearLayout imagenPost = new LinearLayout(activity);
				imagenPost.setGravity(Gravity.CENTER_HORIZONTAL);
				imagenPost.setBackgroundResource(imageRes);
				rowLayout.addView(imagenPost, buildParams(imageName, portrait,screenWidth));
				// The image replaces the row background
				rowLayout.setBackgroundResource(0);
			}
		}
	}

	public LinearLayout.LayoutParams buildParams(String forma,
	                                             boolean grande, int screenWidth) {
		int espacio;
		// layout modes 1 and 2 place text and images side by side
		if (config.getLayoutMode() == 1 ||
				config.getLayoutMode() == 2) {
			// Side-by-side layouts give images a third or a quarter of the given width, while
			// stacked layouts give a half or a third. The screenWidth argument is used, not the
			// field.
			if (grande) espacio = screenWidth / 3; else espacio = screenWidth / 4;
		} else {
			if (grande) espacio = screenWidth / 2; else espacio = screenWidth / 3; }

		// Valid for all
		int alto = (int) (espacio * config.getImageRatio());

		// This also stores image size 4 in the preferences. With a screen of 800, layout mode 1,
		// landscape and ratio 0.75, the result is 200x150 normally, 370x270 here and 100x75 for
		// "icono".
		if (forma.contains("imagen_max_tamano")) {
			config.setImageSize(4);
			espacio = (espacio * 2) - 30;
			alto = (alto * 2) - 30;
		} else if (forma.contains("icono")) {
			espacio = espacio/2;
			alto = alto/2;
		}

		LinearLayout.LayoutParams parametrosImagenes =  new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		parametrosImagenes.gravity = Gravity.CENTER;
		// The computed size replaces the MATCH_PARENT and WRAP_CONTENT values set above.
		parametrosImagenes.width = espacio;
		parametrosImagenes.height = alto;
		return parametrosImagenes;
	}

	/**
	     * Styles a button with background, content and visibility.
	     * @param boton         button
	     * @param layout        layout that receives the content
	     * @param adaptador     buttons for the text, or null for plain text
	     * @param cadena        image name or text, null hides the button
	     * @param recurso       resource id of the background image
	     * @param widthScreen   width used to size an image cell
	     * @param hideNoImage   without content, true removes the button from the layout, false only hides it
	     * @param ancho         width and height of the button
	     * @param fontSize      2 selects the larger text size
	     */
	public void styleButton(Button boton, LinearLayout layout,
	                         ButtonMenu adaptador, String cadena, int recurso, int widthScreen,
	                         boolean hideNoImage, int ancho, int fontSize) {
		boton.setBackgroundResource(recurso);
		// Clears compound drawables left from an earlier use of the button.
		boton.setCompoundDrawables(null, null, null, null);

		if (layout != null) {
			// Removes any existing content
			layout.removeAllViews();
		}
		// A null cadena hides the button. GONE frees its space in the row, while INVISIBLE keeps
		// the space so neighbours do not shift.
		if(cadena!=null){
			// A string containing "imagen_" becomes an image cell. layout must be non-null
			// whenever cadena is.
			if (cadena.contains("imagen_")) addImageCell(layout,cadena,widthScreen);
			else{layout.setVisibility(View.VISIBLE);if (adaptador != null){adaptador.addButton(layout, cadena, null);} else { addTextCell(boton, layout, cadena, fontSize); }}
			boton.setVisibility(View.VISIBLE);
		}else{if(hideNoImage){ boton.setVisibility(View.GONE);if(layout!=null)layout.setVisibility(View.GONE);
		}else{boton.setVisibility(View.INVISIBLE);if(layout!=null)layout.setVisibility(View.INVISIBLE);}}
		// The button must already have LinearLayout.LayoutParams, or the cast fails. Width and
		// height are both set to ancho, giving a square.
		LinearLayout.LayoutParams parametrosBoton = (LinearLayout.LayoutParams) boton.getLayoutParams();
		parametrosBoton.width = ancho;
		parametrosBoton.height = ancho;
		boton.setLayoutParams(parametrosBoton);
		boton.requestLayout();
	}
}
