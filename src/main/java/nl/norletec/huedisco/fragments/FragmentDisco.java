/*
 * Drives the disco control screen: sliders for audio sensitivity, change, brightness, saturation
 * and hue, plus a theme picker, a transition spinner, an auto-disco switch and a bottom sheet with
 * strobe settings. onCreateView builds these controls, attaches listener objects that each receive
 * this fragment, and then pushes the current DiscoModel into them. After that, model data flows
 * one way into the views through onEventMainThread. That method updates only the controls that
 * match the changed property name, or all of them for a full refresh. Player state events show or
 * hide the strobe sheet, and applyTheme and applyStrobeTheme switch which preview views are
 * visible.
 */
package nl.norletec.huedisco.fragments;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.squareup.picasso.Picasso;

import butterknife.Bind;
import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import nl.norletec.huedisco.App;
import nl.norletec.huedisco.AppConfig;
import nl.norletec.huedisco.R;
import nl.norletec.huedisco.controllers.BridgeConnector;
import nl.norletec.huedisco.controllers.ColorEditorPresenter;
import nl.norletec.huedisco.events.disco.BriMultChangedEvent;
import nl.norletec.huedisco.events.disco.MaxBrightnessEvent;
import nl.norletec.huedisco.events.disco.PropertyChangedEvent;
import nl.norletec.huedisco.events.player.PlayerStateEvent;
import nl.norletec.huedisco.utils.DisplayUtils;
import nl.norletec.huedisco.model.DiscoModel;
import nl.norletec.huedisco.model.ThemeDataRow;
import nl.norletec.huedisco.views.AlertTickColorSwatch;
import nl.norletec.huedisco.views.BottomSheetExtended;
import nl.norletec.huedisco.views.ColorBarSlider;
import nl.norletec.huedisco.views.ColorSwatch;
import nl.norletec.huedisco.views.PaletteImage;

public class FragmentDisco extends BaseFragment {

    /**
     * Receives strobeSheetView as content and is shown only while the player reports playing.
     */
    private BottomSheetExtended bottomSheet;
    @Bind(R.id.containerSensitivity)
    FrameLayout containerSensitivity;
    @Bind(R.id.alertDB)
    AlertTickColorSwatch alertDB;
    @Bind(R.id.containerChange)
    FrameLayout containerChange;
    @Bind(R.id.alertChange)
    AlertTickColorSwatch alertChange;
    @Bind(R.id.containerBri)
    FrameLayout containerBri;
    @Bind(R.id.containerSat)
    FrameLayout containerSat;
    @Bind(R.id.containerHue)
    RelativeLayout containerHue;
    @Bind(R.id.paletteView)
    PaletteImage paletteView;
    @Bind(R.id.themeImageView)
    ImageView themeImageView;
    @Bind(R.id.transitionStyle)
    Spinner transitionStyle;
    @Bind(R.id.switchAutoDisco)
    SwitchCompat switchAutoDisco;
    @Bind(R.id.themeSelectorDropDown)
    TextView themeSelectorDropDown;

    /**
     * These sliders are created in code and added to the bound containers, so they are plain
     * fields that ButterKnife's unbind never clears.
     */
    private ColorBarSlider sensitivitySlider;
    private ColorBarSlider changeSlider;
    private ColorBarSlider briSlider;
    /**
     * Shares containerBri with briSlider; applyTheme leaves exactly one of the two visible.
     */
    private ColorBarSlider briMultSlider;
    private ColorBarSlider satSlider;
    private ColorBarSlider hueSlider;

    /**
     * Looked up in strobeSheetView, not in the fragment's root view.
     */
    private FrameLayout speedSliderContainer;
    private ColorBarSlider speedSlider;

    private View strobeSheetView;
    private View strobeThemeImagesContainer;

    /**
     * The six strobe mode toggles; onEventMainThread checks at most one of them, the one keyed by
     * the model's strobe mode.
     */
    private ToggleButton strobeWhiteToggle;
    private ToggleButton strobeRainbowToggle;
    private ToggleButton strobeNewColorToggle;
    private ToggleButton customColorToggle;
    private ToggleButton strobeThemeToggle;
    private ToggleButton blackLightToggle;
    private ColorSwatch customColorSwatch;
    /**
     * customColorLayout and customColorTitle are visible only in customColor mode, and the strobe
     * theme title, layout and image container only in themeID mode.
     */
    private View customColorLayout;
    private View customColorTitle;
    private View userStrobeThemeTitle;
    private View strobeThemeLayout;
    private ImageView strobeThemeImageView;
    private PaletteImage strobePaletteView;
    private TextView strobeThemeSelectorText;
    private SwitchCompat randomStrobeSwitch;
    private SwitchCompat blackLightSwitch;
    private TextView settingsHeader;

    /**
     * Main and strobe themes get separate connectors with separate listeners, so the two choices
     * reach different callbacks.
     */
    BridgeConnector themeSelector;
    BridgeConnector strobeThemeSelector;
    ColorEditorPresenter strobeController;

    /**
     * Maps the model's strobe mode strings to their toggles; the keys must equal what
     * getStrobeMode returns, or no toggle is checked.
     */
    private Map<String, ToggleButton> strobeModeButtons = new HashMap<>();

    /**
     * A single listener instance shared by all six strobe toggles.
     */
    View.OnClickListener strobeModeClickListener = new StrobeModeClickListener(this);
    
    public FragmentDisco() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_disco, container, false);
        // Binding must come before any use of the annotated fields below, which are null until
        // then.
        ButterKnife.bind(this, rootView);

        settingsHeader = (TextView) rootView.findViewById(R.id.settingsHeader);

        // Main Sliders //
        float sliderHeightDefault = DisplayUtils.dpToPx(getActivity(), 40);

        // Sensitivity starts at 0.0 to 1.2 with value 0.8; the model refresh later replaces the
        // maximum with getSldrLevel and the value with getDbAnimatedProgress.
        this.sensitivitySlider = new ColorBarSlider(0.0, 1.2, false, true,  sliderHeightDefault, R.drawable.colorbar_volume_level, getActivity());
        this.containerSensitivity.addView(sensitivitySlider);
        sensitivitySlider.setLineHeightPercentage(0.2f);
        sensitivitySlider.setValue(0.8);

        // The change slider starts at 0.0 to 1.0 with value 0.4, which are placeholders until the
        // model supplies getSldrSens and getChangeAnimatedProgress.
        this.changeSlider = new ColorBarSlider(0.0, 1.0, false, true, sliderHeightDefault, R.drawable.colorbar_volume_level, getActivity());
        this.containerChange.addView(changeSlider);
        changeSlider.setLineHeightPercentage(0.2f);
        changeSlider.setValue(0.4);

        // Brightness runs from 1 to 254. The model narrows these bounds through setMinValue and setMaxValue
        // during the refresh.
        this.briSlider = new ColorBarSlider(1, 254, true, false, sliderHeightDefault, R.drawable.colorbar_bri, getActivity());
        // The multiplier slider spans 0 to 1 and starts hidden; it sits in the same container as
        // briSlider and replaces it for palette themes.
        this.briMultSlider = new ColorBarSlider(0f, 1.0f, false, false, sliderHeightDefault, R.drawable.colorbar_bri, getActivity());
        this.briMultSlider.setVisibility(View.GONE);
        this.containerBri.addView(briSlider);
        this.containerBri.addView(briMultSlider);

        // Saturation spans 1 to 254; only its maximum is later taken from the model.
        this.satSlider = new ColorBarSlider(1, 254, false, false, sliderHeightDefault, R.drawable.colorbar_sat, getActivity());
        this.containerSat.addView(satSlider);

        // Hue spans 0 to 65535, the full 16-bit range. The model later narrows it with setMinValue
        // and setMaxValue.
        this.hueSlider = new ColorBarSlider(0L, 65535L, true, false, sliderHeightDefault, R.drawable.colorbar_hue, getActivity());
        this.containerHue.addView(hueSlider);

        themeSelector = new BridgeConnector(getContext(), new ThemeSelectedListener(this));
        themeSelectorDropDown.setOnClickListener(new ThemeDropDownClickListener(this));

        containerHue.setOnClickListener(new HueContainerClickListener(this));

        // Bottom Sheet for strobeSheet //
        bottomSheet = (BottomSheetExtended) rootView.findViewById(R.id.bottomsheet);

        // Do not peek the sheet after it is dismissed
        bottomSheet.setPeekOnDismiss(false);

        // Peek at the full sheet height
        bottomSheet.setPeekSheetTranslation(bottomSheet.getMaxSheetTranslation());

        // Inflate the strobe sheet
        this.strobeSheetView = inflater.inflate(R.layout.bottom_sheet_strobe, bottomSheet, false);
        // The strobe sheet is inflated with bottomSheet as parent only for layout parameters and
        // is not attached; onEvent(PlayerStateEvent) hands it to the sheet later.
        this.speedSliderContainer = (FrameLayout) strobeSheetView.findViewById(R.id.containerSpeedSlider);

        // Its maximum is later replaced by the model's strobe delay multiplier.
        this.speedSlider = new ColorBarSlider(3f, 1.0f, false, false, sliderHeightDefault, R.drawable.colorbar_speed, getActivity());
        this.speedSliderContainer.addView(speedSlider);

        this.strobeWhiteToggle = (ToggleButton) strobeSheetView.findViewById(R.id.buttonStrobeWhite);
        this.strobeRainbowToggle = (ToggleButton) strobeSheetView.findViewById(R.id.buttonStrobeRainbow);
        this.strobeNewColorToggle = (ToggleButton) strobeSheetView.findViewById(R.id.buttonStrobeNewColor);
        this.customColorToggle = (ToggleButton) strobeSheetView.findViewById(R.id.buttonCustomColor);
        this.strobeThemeToggle = (ToggleButton) strobeSheetView.findViewById(R.id.buttonTheme);
        this.blackLightToggle = (ToggleButton) strobeSheetView.findViewById(R.id.buttonBlackLight);

        this.customColorSwatch = (ColorSwatch) strobeSheetView.findViewById(R.id.swatchStrobeCustomColor);
        this.customColorLayout = strobeSheetView.findViewById(R.id.layoutStrobeCustomColor);
        this.customColorTitle = strobeSheetView.findViewById(R.id.titleStrobeCustomColor);
        this.randomStrobeSwitch = (SwitchCompat) strobeSheetView.findViewById(R.id.switchUseRandomStrobeMode);
        this.randomStrobeSwitch.setOnClickListener(new RandomStrobeSwitchListener(this));

        this.blackLightSwitch = (SwitchCompat) strobeSheetView.findViewById(R.id.switchUseBlackLight);
        this.blackLightSwitch.setOnClickListener(new BlackLightSwitchListener(this));

        this.speedSlider.setValueChangeListener(new SpeedSliderListener(this));

        // Keys use the model's strobe mode strings, which the refresh uses to pick the checked
        // toggle; customColor and themeID also reveal extra sections.
        this.strobeModeButtons.put("white", this.strobeWhiteToggle);
        this.strobeModeButtons.put("rainbow", this.strobeRainbowToggle);
        this.strobeModeButtons.put("newColor", this.strobeNewColorToggle);
        this.strobeModeButtons.put("customColor", this.customColorToggle);
        this.strobeModeButtons.put("themeID", this.strobeThemeToggle);
        this.strobeModeButtons.put("blackLight", this.blackLightToggle);

        // HashMap order does not matter here, because every toggle gets the same listener.
        for (ToggleButton btn : this.strobeModeButtons.values()) {
            btn.setOnClickListener(this.strobeModeClickListener);
        }

        ImageView closeSheetButton = (ImageView) this.strobeSheetView.findViewById(R.id.closeSheetButton);
        closeSheetButton.setOnClickListener(new CloseSheetClickListener(this));

        strobeController = new ColorEditorPresenter(getContext(), new StrobeControllerListener(this));

        this.customColorSwatch.setOnClickListener(new CustomColorClickListener(this));

        // Listeners are attached only after every slider and the spinner exist, since
        // setupSliderListeners dereferences all of them.
        setupSliderListeners();

        // These strobe theme views must be found before the refresh below, which toggles their
        // visibility and fills them through applyStrobeTheme.
        this.userStrobeThemeTitle = strobeSheetView.findViewById(R.id.titleUserStrobeTheme);
        this.strobeThemeLayout = strobeSheetView.findViewById(R.id.layoutStrobeTheme);
        this.strobeThemeSelectorText = (TextView) strobeSheetView.findViewById(R.id.themeStrobeSelectorDropDown);
        this.strobeThemeImagesContainer = strobeSheetView.findViewById(R.id.containerStrobeThemeImages);
        this.strobePaletteView = (PaletteImage) strobeSheetView.findViewById(R.id.paletteStrobeView);
        this.strobeThemeImageView = (ImageView) strobeSheetView.findViewById(R.id.themeStrobeImageView);

        this.strobeThemeSelector = new BridgeConnector(getContext(), new StrobeThemeSelectedListener(this));
        this.strobeThemeImagesContainer.setOnClickListener(new StrobeThemeImagesClickListener(this));
        this.strobeThemeSelectorText.setOnClickListener(new StrobeThemeDropDownClickListener(this));

        // Fill every control from the current model
        this.onEventMainThread(new PropertyChangedEvent(true));

        return rootView;
    }

    /**
     * Each listener object receives this fragment; besides the six sliders, this also wires the
     * transition spinner and the auto-disco switch.
     */
    private void setupSliderListeners()
    {
        this.sensitivitySlider.setValueChangeListener(new SensitivityChangeListener(this));
        this.changeSlider.setValueChangeListener(new ChangeSliderListener(this));
        this.briSlider.setValueChangeListener(new BriSliderListener(this));
        this.briMultSlider.setValueChangeListener(new BriMultSliderListener(this));
        this.satSlider.setValueChangeListener(new SatSliderListener(this));
        this.hueSlider.setValueChangeListener(new HueSliderListener(this));

        this.transitionStyle.setOnItemSelectedListener(new TransitionStyleSelectedListener(this));
        this.switchAutoDisco.setOnClickListener(new AutoDiscoClickListener(this));
    }

    /**
     * Unchecks all six toggles so that the caller can then check at most one.
     */
    private void clearStrobeModes()
    {
        for (ToggleButton btn : this.strobeModeButtons.values())
        {
            btn.setChecked(false);
        }
    }

    /**
     * Under EventBus 2 naming, onEventMainThread is delivered on the main thread whichever thread
     * posted the event. Each block runs when the event is a full refresh or its property name
     * matches exactly. Because each name appears once, a single-property event updates one group,
     * and a null model leaves every control unchanged.
     */
    public void onEventMainThread(PropertyChangedEvent event)
    {
        DiscoModel model = App.getInstance().getDiscoModel();

        if (model != null) {

            // In debug mode the settings header also shows the model's average power as text.
            if (event.isAll() || event.getPropertyName().equals("lvlLevelDbProgress")) {
                this.sensitivitySlider.setValue(model.getDbAnimatedProgress());
                if (AppConfig.debugMode) settingsHeader.setText(model.getAveragePower() + "");
            }

            if (event.isAll() || event.getPropertyName().equals("PROPERTY_DB_KNOB_CHANGED")) {
                // The knob setting becomes the slider's maximum, while the animated level is its
                // value.
                this.sensitivitySlider.setMaxValue(model.getSldrLevel());
            }

            if (event.isAll() || event.getPropertyName().equals("lvlLevelChangeProgress")) {
                this.changeSlider.setValue(model.getChangeAnimatedProgress());
            }

            if (event.isAll() || event.getPropertyName().equals("PROPERTY_CHANGE_KNOB_CHANGED")) {
                this.changeSlider.setMaxValue(model.getSldrSens());
            }

            if (event.isAll() || event.getPropertyName().equals("PROPERTY_BRI_RANGE_CHANGED")) {
                // Minimum is set before maximum; with a model range of 50 to 200, the slider built
                // for 1 to 254 takes 50 and 200 as its bounds.
                this.briSlider.setMinValue(model.getBriMin());
                this.briSlider.setMaxValue(model.getBriMax());
            }

            if (event.isAll() || event.getPropertyName().equals("PROPERTY_BRI_MULT_CHANGED")) {
                this.briMultSlider.setMaxValue(model.getBriMult());
            }

            if (event.isAll() || event.getPropertyName().equals("PROPERTY_SAT_RANGE_CHANGED")) {
                this.satSlider.setMaxValue(model.getSatMax());
            }

            if (event.isAll() || event.getPropertyName().equals("PROPERTY_HUE_RANGE_CHANGED")) {
                this.hueSlider.setMinValue(model.getHueMin());
                this.hueSlider.setMaxValue(model.getHueMax());
            }

            if (event.isAll() || event.getPropertyName().equals("propertyStrobeMode")) {
                this.clearStrobeModes();

                // An unknown mode leaves all toggles unchecked, because clearStrobeModes ran first
                // and the map lookup returns null.
                if (this.strobeModeButtons.get(model.getStrobeMode()) != null)
                    this.strobeModeButtons.get(model.getStrobeMode()).setChecked(true);

                // Both optional sections are hidden first so that switching modes never leaves the
                // previous section showing; moving from themeID to white, for example, hides all
                // five views and the switch below shows none.
                this.customColorLayout.setVisibility(View.GONE);
                this.strobeThemeLayout.setVisibility(View.GONE);
                this.customColorTitle.setVisibility(View.GONE);
                this.userStrobeThemeTitle.setVisibility(View.GONE);
                this.strobeThemeImagesContainer.setVisibility(View.GONE);

                switch (model.getStrobeMode())
                {
                    case "customColor":
                        this.customColorLayout.setVisibility(View.VISIBLE);
                        this.customColorTitle.setVisibility(View.VISIBLE);
                        break;

                    case "themeID":
                        this.strobeThemeLayout.setVisibility(View.VISIBLE);
                        this.userStrobeThemeTitle.setVisibility(View.VISIBLE);
                        this.strobeThemeImagesContainer.setVisibility(View.VISIBLE);
                        break;
                }
            }

            if (event.isAll() || event.getPropertyName().equals("PROPERTY_TRANSITION_TYPE_CHANGED")) {
                // Only indexes below the adapter count are applied; with three entries, a
                // transition type of 3 leaves the spinner where it was.
                if (model.getTransitionType() < this.transitionStyle.getAdapter().getCount())
                {
                    this.transitionStyle.setSelection(model.getTransitionType(), true);
                }
            }

            if (event.isAll() || event.getPropertyName().equals("PROPERTY_AUTODISCO_CHANGED")) {
                this.switchAutoDisco.setChecked(model.getIsAutoDiscoActive());
            }

            if (event.isAll() || event.getPropertyName().equals("ALERT_DB_HIT_CHANGED")) {
                this.alertDB.setValueDB(model.getAlertDBValue());
            }

            if (event.isAll() || event.getPropertyName().equals("ALERT_CHANGE_HIT_CHANGED")) {
                this.alertChange.setValue(model.getAlertChangeValue());
            }

            if (event.isAll() || event.getPropertyName().equals("PROPERTY_ALERT_COLOR_CHANGED")) {
                this.alertChange.setAlertColor(model.getAlertColor());
            }

            if (event.isAll() || event.getPropertyName().equals("PROPERTY_THEME_CHANGED")) {
                this.applyTheme(model.getThemeID());
            }

            if (event.isAll() || event.getPropertyName().equals("PROPERTY_STROBE_CUSTOM_COLOR_CHANGED")) {
                this.customColorSwatch.setColor(model.getStrobeCustomColor());
            }

            if (event.isAll() || event.getPropertyName().equals("PROPERTY_STROBE_LINEAR_RANDOM_MODE_CHANGED")) {
                // The switch represents random mode, so it is checked when the model is not
                // linear.
                this.randomStrobeSwitch.setChecked(!model.isStrobeModeLinear());
            }

            if (event.isAll() || event.getPropertyName().equals("PROPERTY_USE_BLACK_LIGHT_CHANGED")) {
                this.blackLightSwitch.setChecked(model.getUseBlackLight());
            }

            if (event.isAll() || event.getPropertyName().equals("PROPERTY_THEME_STROBE_CHANGED")) {
                this.applyStrobeTheme(model.getThemeStrobeID());
            }

            if (event.isAll() || event.getPropertyName().equals("PROPERTY_STROBE_DELAY_MULT_CHANGED")) {
                this.speedSlider.setMaxValue(model.getStrobeDelayMult());
            }
        }

    }
    
    /**
     * Under EventBus 2 naming, onEvent runs on the posting thread. A playing state sets the strobe
     * sheet as content and shows it, and any other state hides the sheet.
     */
    public void onEvent(PlayerStateEvent event)
    {
        if (event.isPlaying()) {
            this.bottomSheet.setContent(this.strobeSheetView);
            this.bottomSheet.show();
        } else {
            this.bottomSheet.hide();
        }
    }

    /**
     * Hides all three preview views and then shows one of them: the hue slider for gradient moods,
     * otherwise the theme drawable loaded through Picasso when one exists, or else the palette
     * colors.
     */
    public void applyTheme(int themeId)
    {
        boolean showBri = true;
        ThemeDataRow themeData = App.getInstance().getThemes().getThemeDataByUniqueId(themeId);

        this.themeSelectorDropDown.setText(themeData.title);

        this.hueSlider.setVisibility(View.GONE);
        this.paletteView.setVisibility(View.GONE);
        this.themeImageView.setVisibility(View.GONE);

        // A gradient mood shows only the hue slider, even when the theme also has a drawable or
        // colors.
        if ("TYPE_GRADIENT_MOOD".equals(themeData.getThemeType())) {
            this.hueSlider.setVisibility(View.VISIBLE);
        } else {
            if (themeData.hasDrawable()) {
                this.themeImageView.setVisibility(View.VISIBLE);
                Picasso.with(getContext())
                        .load(themeData.getDrawableID())
                        .into(this.themeImageView);
            } else {
                this.paletteView.setVisibility(View.VISIBLE);
                this.paletteView.setColors(themeData.colors);
            }
        }

        switch (themeData.getThemeType())
        {
            // Palettes reset brightness and use the multiplier slider instead of the range //
            case "TYPE_COLOR_PALETTE":
                EventBus.getDefault().post(new BriMultChangedEvent(1.0f));
                EventBus.getDefault().post(new MaxBrightnessEvent(254));
                showBri = false;
            break;

            case "TYPE_GRADIENT_MOOD":
            default:
            break;
        }

        // showBri stays true for every type except TYPE_COLOR_PALETTE, so after each call exactly
        // one of the two brightness sliders is visible.
        if (showBri) {
            this.briSlider.setVisibility(View.VISIBLE);
            this.briMultSlider.setVisibility(View.GONE);
        } else {
            this.briSlider.setVisibility(View.GONE);
            this.briMultSlider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike applyTheme, this sets both views on each call and has no hue slider case: the
     * drawable is shown when present, and the palette otherwise.
     */
    public void applyStrobeTheme(int themeId)
    {
        ThemeDataRow themeData = App.getInstance().getThemes().getThemeDataByUniqueId(themeId);

        this.strobeThemeSelectorText.setText(themeData.title);

        if (themeData.hasDrawable()) {
            this.strobeThemeImageView.setVisibility(View.VISIBLE);
            this.strobePaletteView.setVisibility(View.GONE);

            Picasso.with(getContext())
                    .load(themeData.getDrawableID())
                    .into(this.strobeThemeImageView);
        } else {
            this.strobePaletteView.setVisibility(View.VISIBLE);
            this.strobeThemeImageView.setVisibility(View.GONE);

            this.strobePaletteView.setColors(themeData.colors);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the twelve bound fields; the sliders, the strobe sheet views and the toggle map
        // keep their references.
        ButterKnife.unbind(this);
    }

}
