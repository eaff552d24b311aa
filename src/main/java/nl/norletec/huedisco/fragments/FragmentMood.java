/*
 * Drives the mood screen by building four sliders into bound containers and wiring listeners on
 * the sliders, spinners, theme selector and hue container. It mirrors the shared mood model held
 * by App into those controls. Model changes arrive as property change events that name one
 * property or ask for a full refresh. The same handler is called directly at the end of view
 * creation so the screen starts in step with the model. Applying a theme chooses which visual and
 * option groups show, and for some types posts fixed speed, saturation and brightness events.
 */
package nl.norletec.huedisco.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import butterknife.Bind;
import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;

import nl.norletec.huedisco.App;
import nl.norletec.huedisco.R;
import nl.norletec.huedisco.controllers.BridgeConnector;
import nl.norletec.huedisco.events.mood.BrightnessEvent;
import nl.norletec.huedisco.events.mood.SaturationEvent;
import nl.norletec.huedisco.events.mood.MoodSpeedEvent;
import nl.norletec.huedisco.events.mood.PropertyChangeEvent;
import nl.norletec.huedisco.utils.DisplayUtils;
import nl.norletec.huedisco.model.MoodModel;
import nl.norletec.huedisco.model.ThemeDataRow;
import nl.norletec.huedisco.views.ColorBarSlider;
import nl.norletec.huedisco.views.PaletteImage;

public class FragmentMood extends BaseFragment {

    @Bind(R.id.paletteView)
    PaletteImage paletteView;

    @Bind(R.id.themeSelectorDropDown)
    TextView themeSelectorDropDown;

    @Bind(R.id.themeImageView)
    ImageView themeImageView;

    @Bind(R.id.spinnerSameColor)
    Spinner spinnerSameColor;
    @Bind(R.id.spinnerCycleTime)
    Spinner spinnerCycleTime;
    @Bind(R.id.spinnerMoodTransitionTime)
    Spinner spinnerMoodTransitionTime;
    @Bind(R.id.headerSameColor)
    View headerSameColor;
    @Bind(R.id.containerSameColor)
    View containerSameColor;
    @Bind(R.id.headerTime)
    View headerTime;
    @Bind(R.id.containerTime)
    View containerTime;

    @Bind(R.id.containerBri)
    FrameLayout containerBri;
    @Bind(R.id.containerSat)
    FrameLayout containerSat;
    @Bind(R.id.containerHue)
    RelativeLayout containerHue;
    @Bind(R.id.containerSpeedSlider)
    FrameLayout containerSpeedSlider;
    @Bind(R.id.containerSpeed)
    LinearLayout containerSpeed;

    @Bind(R.id.titleSpeedContainer)
    RelativeLayout titleSpeedContainer;

    /**
     * Created in code rather than bound, so they exist only after onCreateView and are not cleared
     * by unbind.
     */
    private ColorBarSlider briSlider;
    private ColorBarSlider satSlider;
    private ColorBarSlider hueSlider;
    private ColorBarSlider speedSlider;

    /**
     * Built with a listener that holds this fragment; a new one replaces it each time the view is
     * created.
     */
    BridgeConnector bridgeConnector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_mood, container, false);
        ButterKnife.bind(this, rootView);

        float sliderHeight = DisplayUtils.dpToPx(getActivity(), 40.0F);

        // Brightness and saturation span 15 to 254 with int bounds; the hue slider below spans 0
        // to 65535 as longs and the speed slider 0 to 1 as floats.
        briSlider = new ColorBarSlider(15, 254, false, false, sliderHeight, R.drawable.colorbar_bri, getActivity());
        containerBri.addView(briSlider);

        satSlider = new ColorBarSlider(15, 254, false, false, sliderHeight, R.drawable.colorbar_sat, getActivity());
        containerSat.addView(satSlider);

        hueSlider = new ColorBarSlider(0L, 65535L, true, false, sliderHeight, R.drawable.colorbar_hue, getActivity());
        containerHue.addView(hueSlider);

        speedSlider = new ColorBarSlider(0f, 1f, false, false, sliderHeight, R.drawable.colorbar_speed, getActivity());
        containerSpeedSlider.addView(speedSlider);

        bridgeConnector = new BridgeConnector(getContext(), new MoodBridgeListener(this));

        themeSelectorDropDown.setOnClickListener(new ThemeSelectorClickListener(this));

        containerHue.setOnClickListener(new HueContainerClickListener(this));

        // Must follow slider creation, since the listeners are set on the slider fields assigned
        // above.
        bindListeners();

        // Runs after bindListeners, so the listeners are already attached when this refresh-all
        // event sets slider values and spinner selections from the model.
        this.onEventMainThread(new PropertyChangeEvent(true));

        return rootView;
    }

    private void bindListeners() {
        briSlider.setValueChangeListener(new BriSliderListener(this));

        satSlider.setValueChangeListener(new SatSliderListener(this));

        hueSlider.setValueChangeListener(new HueSliderListener(this));

        spinnerSameColor.setOnItemSelectedListener(new SameColorSpinnerListener(this));

        spinnerCycleTime.setOnItemSelectedListener(new CycleTimeSpinnerListener(this));

        spinnerMoodTransitionTime.setOnItemSelectedListener(new TransitionTimeSpinnerListener(this));

        speedSlider.setValueChangeListener(new SpeedSliderListener(this));
    }


    /**
     * EventBus calls this on the main thread because of its method name. Each block runs when the
     * event asks for a full refresh or names that property. For example, a PROPERTY_SAT_CHANGED
     * event only touches the saturation slider. With no mood model nothing is updated.
     */
    public void onEventMainThread(PropertyChangeEvent event) {

        final MoodModel moodModel = App.getInstance().getMoodModel();

        if (moodModel != null) {
            if (event.isRefreshAll() || event.getProperty().equals("PROPERTY_BRI_CHANGED")) {
                // Brightness and saturation are shown through the slider's max value only; hue
                // sets both ends to show a range.
                briSlider.setMaxValue(moodModel.getBri());
                Log.v("onEventMainThread", "slider -> moodModel.getBri(): " + moodModel.getBri());
            }
            if (event.isRefreshAll() || event.getProperty().equals("PROPERTY_SAT_CHANGED")) {
                satSlider.setMaxValue(moodModel.getSat());
            }
            if (event.isRefreshAll() || event.getProperty().equals("PROPERTY_HUE_CHANGED")) {
                hueSlider.setMinValue(moodModel.getHueMin());
                hueSlider.setMaxValue(moodModel.getHueMax());
            }
            if (event.isRefreshAll() || event.getProperty().equals("PROPERTY_SAMECOLOR_CHANGED")) {
                // The model supplies list positions, and the transition mode is used as a position
                // directly.
                spinnerSameColor.setSelection(moodModel.getSameColorPosition(), true);
            }
            if (event.isRefreshAll() || event.getProperty().equals("PROPERTY_STEPSECONDS_CHANGED")) {
                spinnerCycleTime.setSelection(moodModel.getStepSecondsPosition(), true);
            }
            if (event.isRefreshAll() || event.getProperty().equals("PROPERTY_TRANSITION_MODE")) {
                spinnerMoodTransitionTime.setSelection(moodModel.getTransitionMode(), true);
            }
            if (event.isRefreshAll() || event.getProperty().equals("PROPERTY_THEME_CHANGED")) {
                applyTheme(moodModel.getThemeID());
            }
        }


    }


    /**
     * Looks up the theme by its unique id and, if found, shows its title, one matching visual and
     * the option groups its type allows; an unknown id leaves the screen unchanged.
     */
    public void applyTheme(int themeID) {
        ThemeDataRow theme = App.getInstance().getThemes().getThemeDataByUniqueId(themeID);
        if (theme != null) {


            themeSelectorDropDown.setText(theme.title);

            // hide all
            hueSlider.setVisibility(View.GONE);
            // Hiding all three first means the branch below only has to show one, whatever the
            // previous theme showed.
            paletteView.setVisibility(View.GONE);
            themeImageView.setVisibility(View.GONE);

            // A gradient theme shows the hue slider even if it has a drawable; other themes show
            // their drawable through Picasso, or a palette of their colors when they have none.
            if ("TYPE_GRADIENT_MOOD".equals(theme.getThemeType())) {
                hueSlider.setVisibility(View.VISIBLE);

            } else if (theme.hasDrawable()) {
                themeImageView.setVisibility(View.VISIBLE);
                Picasso.with(getContext()).load(theme.getDrawableID()).into(themeImageView);

            } else {
                paletteView.setVisibility(View.VISIBLE);
                paletteView.setColors(theme.colors);
            }

            // defaults :
            boolean isSameVisible = true;
            boolean isTimeVisible = true;
            boolean isSpeedLayoutVisible = false;

            switch (theme.getThemeType()) {

                // Candle light swaps the same-color and time groups for the speed group and posts
                // speed 1.0 with saturation and brightness at 254.
                case "CANDLE_LIGHT": {
                    isSameVisible = false;
                    isTimeVisible = false;
                    isSpeedLayoutVisible = true;
                    EventBus.getDefault().post(new MoodSpeedEvent(1.0f));
                    EventBus.getDefault().post(new SaturationEvent(254));
                    EventBus.getDefault().post(new BrightnessEvent(254));
                }
                break;

                case "TYPE_COLOR_PALETTE": {
                    // Same-color options appear only when the palette picks colors in random
                    // order.
                    isSameVisible = theme.isPickOrderRandomly();
                    EventBus.getDefault().post(new SaturationEvent(254));
                    EventBus.getDefault().post(new BrightnessEvent(254));
                }
                break;

                case "TYPE_GRADIENT_MOOD":
                    break;

            }

            // Header and container of each group share one flag, so they appear or disappear
            // together.
            headerSameColor.setVisibility(isSameVisible ? View.VISIBLE : View.GONE);
            containerSameColor.setVisibility(isSameVisible ? View.VISIBLE : View.GONE);
            headerTime.setVisibility(isTimeVisible ? View.VISIBLE : View.GONE);
            containerTime.setVisibility(isTimeVisible ? View.VISIBLE : View.GONE);

            titleSpeedContainer.setVisibility(isSpeedLayoutVisible ? View.VISIBLE : View.GONE);
            containerSpeed.setVisibility(isSpeedLayoutVisible ? View.VISIBLE : View.GONE);

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}
