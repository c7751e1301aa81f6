package app.quiz2;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.main.R;
import app.quiz.db.CheckActionHelper;
import app.quiz.model.Result;
import app.quiz.model.Test;
import app.ui.AnimationHelper;
import app.ui.ButtonMenu;
import app.ui.Preferences;

import java.util.List;

/**
 * Clase que extiende a ArrayAdapter para agregar un on click a los elementos..
 *
 */
public class TestListAdapter extends ArrayAdapter<Test> {
    private TopicTestsActivity activity = null;
    private List<Test> items = null;
    private ButtonMenu rowBuilder;
    private Preferences appParams;
    /**
     * Example: a 1080 px portrait width gives a 43 px strip, and a 1920 px landscape width gives
     * 48.
     */
    private int rowHeight;
    private int spacing;
    private boolean singleColumn;
    private CheckActionHelper resultsRepository;

    public TestListAdapter(TopicTestsActivity activity, Preferences theme, int res,
                           List<Test> tests, ButtonMenu buttonsBuilder, boolean isPortrait,
                           int spacing, int width) {
        super(activity, res, tests);

        this.activity = activity;
        this.appParams = theme;
        this.rowBuilder = buttonsBuilder;
        this.items = tests;
        // This starts from the orientation, but getView replaces it with what the inflated row
        // layout holds. True means one test per row.
        this.singleColumn = isPortrait;
        this.spacing = spacing;
        // El alto de la franja de color depende de la orientacion
        this.rowHeight = isPortrait
                ? width / 25
                : width / 40;

        resultsRepository = new CheckActionHelper(activity, theme);
    }

    /**
     * Fills one test slot. Visibility is forced on first because getView hides the second slot
     * before binding it.
     */
    private void bindRow(
            Test test,
            LinearLayout box,
            TextView scoreText,
            LinearLayout verdes,
            LinearLayout amarillos)
    {
        // Comienza a escribir los elementos con su layout
        box.setVisibility(View.VISIBLE);
        scoreText.setVisibility(View.VISIBLE);
        amarillos.setVisibility(View.VISIBLE);

        final String label = test.format(activity.getString(R.string.test_title_format));

        // Al tocar la prueba la abre y anima el boton
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openTest(test);

                if (appParams.isAnimationEnabled())
                    AnimationHelper.pulseBounce(box);
            }
        };

        // Sobrecargo el espacio que se hizo
        if (spacing >0) rowBuilder.setColumnWidth(spacing);

        // rowBuilder is shared by all rows. A positive spacing is applied before each add.
        rowBuilder.addButton(
                box,
                label,
                clickListener);

        // Colores segun el estado de la prueba
        if ((test.getState() == 0) ||
                (test.getState() == 1)) {

            // States 0 and 1 get a green strip with no mark and no text. States 21 and 22 get two
            // strips in yellow shades. State 2 gets red, a mark and scores. Other states keep the
            // colours from the layout.
            amarillos.setBackgroundColor(activity.getResources().getColorStateList(R.color.green).getDefaultColor());
            verdes.setVisibility(View.INVISIBLE);
            scoreText.setVisibility(View.GONE);
        }
        else if (test.getState() == 21) {
            amarillos.setBackgroundColor(activity.getResources().getColorStateList(R.color.yellow).getDefaultColor());
            verdes.setBackgroundColor(activity.getResources().getColorStateList(R.color.yellow).getDefaultColor());
            verdes.setVisibility(View.VISIBLE);
            scoreText.setVisibility(View.GONE);
        }
        else if (test.getState() == 22) {
            amarillos.setBackgroundColor(activity.getResources().getColorStateList(R.color.yellow2).getDefaultColor());
            verdes.setBackgroundColor(activity.getResources().getColorStateList(R.color.yellow2).getDefaultColor());
            verdes.setVisibility(View.VISIBLE);
            scoreText.setVisibility(View.GONE);
        }
        else if (test.getState() == 2) {
            amarillos.setBackgroundColor(activity.getResources().getColorStateList(R.color.red).getDefaultColor());
            verdes.setBackgroundResource(R.drawable.marcaverde);
            verdes.setVisibility(View.VISIBLE);

            // A score of 0 counts as no result. Both results give two lines joined by <br>, and
            // neither hides the text.
            Result result = resultsRepository.getResult(test.getId());
            String tempString = "";

            if (result.getScore() != 0)
                tempString = activity.getString(R.string.result_label) + ": " + result.getDisplayText(activity) + "<br>";

            result = resultsRepository.getLatestResult(test.getId());

            if (result.getScore() != 0)
                tempString += activity.getString(R.string.alt_result_label) +
                        ": " + result.getDisplayText(activity);
            // Si no hay resultados oculta el texto
            if (tempString.equals(""))
                scoreText.setVisibility(View.GONE);
            else {
                scoreText.setText(Html.fromHtml(tempString));
                scoreText.setVisibility(View.VISIBLE);
            }
        }

        // ************************** Cambia el alto de los paneles de colores *********************
        LinearLayout.LayoutParams stripParams = (LinearLayout.LayoutParams) verdes.getLayoutParams();
        // The strip height is set on every bind. The cast requires verdes to sit in a
        // LinearLayout.
        stripParams.height = rowHeight;
        verdes.setLayoutParams(stripParams);
        verdes.requestLayout();

        scoreText.setTypeface(null, Typeface.BOLD_ITALIC);

        // Tapping the coloured strip also opens the test. The animation still targets box.
        amarillos.setOnClickListener(clickListener);
    }

    /**
     * Row 0 is the header. When singleColumn is true (one test per row) the count is size + 1;
     * with two tests per row it is ceil(size / 2) + 1: 5 tests give 4 rows and 4 tests give 3.
     * Until the first row is inflated, singleColumn holds the constructor's isPortrait value.
     */
    @Override
    public int getCount() {
        /* La primera fila es la cabecera */
        if (singleColumn)
            return (this.items.size()+1);
        else
            return ((this.items.size() % 2 == 0)
                    ? (this.items.size() / 2) + 1
                    : (this.items.size() / 2) + 2);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parentView) {
        View returnedView;
        if (position == 0)
            returnedView = activity.buildHeader(convertView);
        else {
            // The header takes row 0, so the index shifts by one. With paired rows, position 3
            // shows tests 4 and 5.
            int index = position-1;

            // Infla la vista desde el xml
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Every row is inflated fresh, and convertView is not reused.
            returnedView = inflater.inflate(R.layout.preguntas_list_item, null);

            // Si la fila no trae el segundo bloque, hay una prueba por fila
            if (((LinearLayout) returnedView.findViewById(R.id.layout2) ) == null) singleColumn = true;
            else singleColumn = false;

            // Con dos pruebas por fila el indice se multiplica por 2
            index = singleColumn
                        ? index
                        : index * 2;

            LinearLayout box1 = (LinearLayout) returnedView.findViewById(R.id.layout1);
            TextView scoreText = (TextView) returnedView.findViewById(R.id.texto1);
            LinearLayout verdes = (LinearLayout) returnedView.findViewById(R.id.verdes1);
            LinearLayout amarillos = (LinearLayout) returnedView.findViewById(R.id.amarillos1);

            bindRow(items.get(index), box1, scoreText, verdes, amarillos);

            // Puedo agregar otro botón
            if (((LinearLayout) returnedView.findViewById(R.id.layout2)) != null) {

                LinearLayout box2 = (LinearLayout) returnedView.findViewById(R.id.layout2);
                TextView scoreText2 = (TextView) returnedView.findViewById(R.id.texto2);
                LinearLayout verdes2 = (LinearLayout) returnedView.findViewById(R.id.verdes2);
                LinearLayout amarillos2 = (LinearLayout) returnedView.findViewById(R.id.amarillos2);

                // The second slot is hidden first, so an odd last row shows a single test.
                box2.setVisibility(View.GONE);
                scoreText2.setVisibility(View.GONE);
                amarillos2.setVisibility(View.GONE);

                // Si hay otra prueba, la muestra
                if (index+1 < items.size()) {
                    bindRow(items.get(index + 1), box2, scoreText2, verdes2, amarillos2);
                }
            }
        }
        return returnedView;
    }
}
