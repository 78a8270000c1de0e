/*
 * Shows an editor for stored app settings: onCreate builds a Settings object, loads it, then
 * findView copies every stored value into the layout's widgets and setEvent wires the two buttons.
 * The OK handler reads each widget back into the same Settings instance, calls Save and closes the
 * screen. Cancel closes it without writing anything back. The object must be loaded before
 * findView reads its getters, and findView must run before setEvent, because the button listeners
 * use fields that findView assigns. Besides GPS, direction and interval values, the screen edits
 * sixteen ARGB colour sets: fifteen numbered sets and one MAX set.
 */
package net.elnoto.blockinjection;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

public class SettingsActivity extends Activity {

    /** Members */
    private Settings p_Settings = null;
    /**
     * Both buttons are found in findView and given listeners in setEvent; they stay null until
     * findView has run.
     */
    private Button p_btnOK = null;
    private Button p_btnCancel = null;
    /**
     * These EditTexts are filled from p_Settings in findView and parsed back in set() only when OK
     * is pressed.
     */
    private EditText p_GPSDelay = null;
    private EditText p_GPSMacAddress1 = null;
    private EditText p_GPSMacAddress2 = null;
    /**
     * GPS mode pair: findView checks one of them, and set() reads only p_GpsModeIn, treating
     * anything else as the external mode.
     */
    private RadioButton p_GpsModeIn = null;
    private RadioButton p_GpsModeOut = null;
    /**
     * Direction mode pair: set() reads only p_SetDirectionModeInput, so when it is unchecked the
     * sensor mode is stored.
     */
    private RadioButton p_SetDirectionModeInput = null;
    private RadioButton p_SetDirectionModeSensor = null;
    /**
     * Holds the direction offset as text; it is the one value set() parses with GetDouble instead
     * of GetInt.
     */
    private EditText p_DirectionOffset = null;

    /**
     * These three fields are read with Integer.valueOf in set(), each with its own default when
     * the text is empty.
     */
    private EditText p_AutoMoveDistance = null;
    private EditText p_GetIntervalBlock = null;
    private EditText p_GetIntervalPosInit = null;

    /**
     * Colour channel inputs, four per set (A, R, G, B) for sets 1 to 15 and MAX: 64 EditTexts in
     * all. findviewColor fills them and set() writes them back.
     */
    private EditText p_tvColor1A = null;
    private EditText p_tvColor1R = null;
    private EditText p_tvColor1G = null;
    private EditText p_tvColor1B = null;
    private EditText p_tvColor2A = null;
    private EditText p_tvColor2R = null;
    private EditText p_tvColor2G = null;
    private EditText p_tvColor2B = null;
    private EditText p_tvColor3A = null;
    private EditText p_tvColor3R = null;
    private EditText p_tvColor3G = null;
    private EditText p_tvColor3B = null;
    private EditText p_tvColor4A = null;
    private EditText p_tvColor4R = null;
    private EditText p_tvColor4G = null;
    private EditText p_tvColor4B = null;
    private EditText p_tvColor5A = null;
    private EditText p_tvColor5R = null;
    private EditText p_tvColor5G = null;
    private EditText p_tvColor5B = null;
    private EditText p_tvColor6A = null;
    private EditText p_tvColor6R = null;
    private EditText p_tvColor6G = null;
    private EditText p_tvColor6B = null;
    private EditText p_tvColor7A = null;
    private EditText p_tvColor7R = null;
    private EditText p_tvColor7G = null;
    private EditText p_tvColor7B = null;
    private EditText p_tvColor8A = null;
    private EditText p_tvColor8R = null;
    private EditText p_tvColor8G = null;
    private EditText p_tvColor8B = null;
    private EditText p_tvColor9A = null;
    private EditText p_tvColor9R = null;
    private EditText p_tvColor9G = null;
    private EditText p_tvColor9B = null;
    private EditText p_tvColor10A = null;
    private EditText p_tvColor10R = null;
    private EditText p_tvColor10G = null;
    private EditText p_tvColor10B = null;
    private EditText p_tvColor11A = null;
    private EditText p_tvColor11R = null;
    private EditText p_tvColor11G = null;
    private EditText p_tvColor11B = null;
    private EditText p_tvColor12A = null;
    private EditText p_tvColor12R = null;
    private EditText p_tvColor12G = null;
    private EditText p_tvColor12B = null;
    private EditText p_tvColor13A = null;
    private EditText p_tvColor13R = null;
    private EditText p_tvColor13G = null;
    private EditText p_tvColor13B = null;
    private EditText p_tvColor14A = null;
    private EditText p_tvColor14R = null;
    private EditText p_tvColor14G = null;
    private EditText p_tvColor14B = null;
    private EditText p_tvColor15A = null;
    private EditText p_tvColor15R = null;
    private EditText p_tvColor15G = null;
    private EditText p_tvColor15B = null;
    /**
     * The MAX set is handled exactly like the numbered sets, in the last block of findviewColor
     * and the last four colour setters in set().
     */
    private EditText p_tvColorMAXA = null;
    private EditText p_tvColorMAXR = null;
    private EditText p_tvColorMAXG = null;
    private EditText p_tvColorMAXB = null;
    /**
     * Preview labels, one per colour set; only their text colour is changed, and only in
     * findviewColor.
     */
    private TextView p_tvSetColor1 = null;
    private TextView p_tvSetColor2 = null;
    private TextView p_tvSetColor3 = null;
    private TextView p_tvSetColor4 = null;
    private TextView p_tvSetColor5 = null;
    private TextView p_tvSetColor6 = null;
    private TextView p_tvSetColor7 = null;
    private TextView p_tvSetColor8 = null;
    private TextView p_tvSetColor9 = null;
    private TextView p_tvSetColor10 = null;
    private TextView p_tvSetColor11 = null;
    private TextView p_tvSetColor12 = null;
    private TextView p_tvSetColor13 = null;
    private TextView p_tvSetColor14 = null;
    private TextView p_tvSetColor15 = null;
    private TextView p_tvSetColorMAX = null;

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate has to run first so the Activity is set up before any window feature or
        // content view is applied.
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added, so this call
        // must stay ahead of setContentView or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout supplies every id that findView and findviewColor look up; findViewById
        // returns null for a missing id, and the setText call that follows would then fail.
        setContentView(R.layout.activity_settings);
        // Create Settings
        p_Settings = new Settings(this);
        // Load must run before findView, because findView fills every widget from p_Settings
        // getters; without it the screen would show whatever a fresh Settings holds.
        p_Settings.Load();
        // Assigns all widget fields and shows current values; setEvent depends on p_btnOK and
        // p_btnCancel being set here.
        findView();
        // Wires OK and Cancel; must follow findView, otherwise setOnClickListener would be called
        // on null buttons.
        setEvent();

    }

    /**
     * get the control
     */
    private void findView() {
        // Looks up each widget, keeps it in its field for later reading in set(), and shows the
        // stored value; numeric getters are turned into text with String.valueOf.
        p_btnOK = (Button)findViewById(R.id.btnSettingsOK);
        p_btnCancel = (Button)findViewById(R.id.btnSettingsCancel);

        // Colour widgets are filled first; the order only matters in that p_Settings is already
        // loaded.
        findviewColor();
        p_GPSDelay = (EditText)findViewById(R.id.etSetGPSDelay);
        p_GPSDelay.setText(String.valueOf(p_Settings.GetGPSDelay()));
        p_GPSMacAddress1 = (EditText)findViewById(R.id.etSetGPSMacAddress1);
        // MAC addresses are strings and go into the fields without conversion, just as set()
        // copies them back unchanged.
        p_GPSMacAddress1.setText(p_Settings.GetGPSMacAdress1());
        p_GPSMacAddress2 = (EditText)findViewById(R.id.etSetGPSMacAddress2);
        p_GPSMacAddress2.setText(p_Settings.GetGPSMacAdress2());

        p_DirectionOffset = (EditText)findViewById(R.id.etSetDirectionOffset);
        // Shows the offset as String.valueOf of the stored number; set() parses this same text
        // with GetDouble.
        p_DirectionOffset.setText(String.valueOf(p_Settings.GetDirectionoOffset()));


        p_AutoMoveDistance = (EditText)findViewById(R.id.etSetAutoMoveDistance);
        // A stored distance of 50 appears as "50"; if the field is left empty on OK, set() stores
        // 50 again.
        p_AutoMoveDistance.setText(String.valueOf(p_Settings.GetAutoMoveDistance()));

        p_GpsModeIn = (RadioButton)findViewById(R.id.rbGpsModeIn);
        p_GpsModeOut = (RadioButton)findViewById(R.id.rbGpsModeOut);
        // Only DEF_GPSMODE_MY checks the "in" button; every other stored value checks "out", so
        // after OK such a value is saved as DEF_GPSMODE_EXTERNAL.
        if (p_Settings.GetGPSMode() == Settings.DEF_GPSMODE_MY)
        {
            p_GpsModeIn.setChecked(true);
        }
        else
        {
            p_GpsModeOut.setChecked(true);
        }

        p_SetDirectionModeInput = (RadioButton)findViewById(R.id.rbSetDirectionModeInput);
        p_SetDirectionModeSensor = (RadioButton)findViewById(R.id.rbSetDirectionModeSensor);
        // Only DEF_DIRECTIONMODE_SENSOR checks the sensor button; any other stored value shows as
        // input and is saved as DEF_DIRECTIONMODE_INPUT on OK.
        if (p_Settings.GetDirectionoMode() == Settings.DEF_DIRECTIONMODE_SENSOR)
        {
            p_SetDirectionModeSensor.setChecked(true);
        }
        else
        {
            p_SetDirectionModeInput.setChecked(true);
        }



        p_GetIntervalBlock = (EditText)findViewById(R.id.etSetIntervalBlock);
        // The block interval is read through GetInjectionGetBlockInterval and written back in
        // set() through SetInjectionGetBlockInterval.
        p_GetIntervalBlock.setText(String.valueOf(p_Settings.GetInjectionGetBlockInterval()));

        p_GetIntervalPosInit = (EditText)findViewById(R.id.etSetIntervalPosInit);
        // Read here through GetInjectionGetIntervalPosInit, but saved in set() through
        // SetIntervalPosInit.
        p_GetIntervalPosInit.setText(String.valueOf(p_Settings.GetInjectionGetIntervalPosInit()));


    }

    /**
     * findView Colors
     */
    private void findviewColor() {
        // Repeats one pattern for each of the sixteen colour sets: read the A, R, G and B getters
        // into the shared locals, write each into its EditText, then tint the set's preview label.
        // The locals are reused, so each block must read its own four getters before using them.
        // The preview colour comes only from the loaded values, because no listener changes it
        // while the user types.
        int ColorA;
        int ColorR;
        int ColorG;
        int ColorB;
        // Set 1: the four channel values are read once and used both for the text fields and for
        // the preview colour below.
        ColorA = p_Settings.GetColor1A();
        ColorR = p_Settings.GetColor1R();
        ColorG = p_Settings.GetColor1G();
        ColorB = p_Settings.GetColor1B();
        p_tvColor1A = (EditText)findViewById(R.id.tvColor1A);
        p_tvColor1A.setText(String.valueOf(ColorA));
        p_tvColor1R = (EditText)findViewById(R.id.tVColor1R);
        p_tvColor1R.setText(String.valueOf(ColorR));
        p_tvColor1G  = (EditText)findViewById(R.id.tVColor1G);
        p_tvColor1G.setText(String.valueOf(ColorG));
        p_tvColor1B = (EditText)findViewById(R.id.tVColor1B);
        p_tvColor1B.setText(String.valueOf(ColorB));
        p_tvSetColor1 = (TextView)findViewById(R.id.tvSetColor1);
        // Color.argb packs the channels as (A<<24)|(R<<16)|(G<<8)|B; for example A=255, R=255,
        // G=0, B=0 gives 0xFFFF0000, opaque red text.
        p_tvSetColor1.setTextColor(Color.argb(ColorA, ColorR, ColorG, ColorB));

        // Set 2 overwrites the locals from set 1, which is fine because set 1's widgets are
        // already filled.
        ColorA = p_Settings.GetColor2A();
        ColorR = p_Settings.GetColor2R();
        ColorG = p_Settings.GetColor2G();
        ColorB = p_Settings.GetColor2B();
        p_tvColor2A = (EditText)findViewById(R.id.tvColor2A);
        p_tvColor2A.setText(String.valueOf(ColorA));
        p_tvColor2R = (EditText)findViewById(R.id.tVColor2R);
        p_tvColor2R.setText(String.valueOf(ColorR));
        p_tvColor2G  = (EditText)findViewById(R.id.tVColor2G);
        p_tvColor2G.setText(String.valueOf(ColorG));
        p_tvColor2B = (EditText)findViewById(R.id.tVColor2B);
        p_tvColor2B.setText(String.valueOf(ColorB));
        p_tvSetColor2 = (TextView)findViewById(R.id.tvSetColor2);
        p_tvSetColor2.setTextColor(Color.argb(ColorA, ColorR, ColorG, ColorB));

        ColorA = p_Settings.GetColor3A();
        ColorR = p_Settings.GetColor3R();
        ColorG = p_Settings.GetColor3G();
        ColorB = p_Settings.GetColor3B();
        p_tvColor3A = (EditText)findViewById(R.id.tvColor3A);
        p_tvColor3A.setText(String.valueOf(ColorA));
        p_tvColor3R = (EditText)findViewById(R.id.tVColor3R);
        p_tvColor3R.setText(String.valueOf(ColorR));
        p_tvColor3G  = (EditText)findViewById(R.id.tVColor3G);
        p_tvColor3G.setText(String.valueOf(ColorG));
        p_tvColor3B = (EditText)findViewById(R.id.tVColor3B);
        p_tvColor3B.setText(String.valueOf(ColorB));
        p_tvSetColor3 = (TextView)findViewById(R.id.tvSetColor3);
        p_tvSetColor3.setTextColor(Color.argb(ColorA, ColorR, ColorG, ColorB));

        ColorA = p_Settings.GetColor4A();
        ColorR = p_Settings.GetColor4R();
        ColorG = p_Settings.GetColor4G();
        ColorB = p_Settings.GetColor4B();
        p_tvColor4A = (EditText)findViewById(R.id.tvColor4A);
        p_tvColor4A.setText(String.valueOf(ColorA));
        p_tvColor4R = (EditText)findViewById(R.id.tVColor4R);
        p_tvColor4R.setText(String.valueOf(ColorR));
        p_tvColor4G  = (EditText)findViewById(R.id.tVColor4G);
        p_tvColor4G.setText(String.valueOf(ColorG));
        p_tvColor4B = (EditText)findViewById(R.id.tVColor4B);
        p_tvColor4B.setText(String.valueOf(ColorB));
        p_tvSetColor4 = (TextView)findViewById(R.id.tvSetColor4);
        p_tvSetColor4.setTextColor(Color.argb(ColorA, ColorR, ColorG, ColorB));

        ColorA = p_Settings.GetColor5A();
        ColorR = p_Settings.GetColor5R();
        ColorG = p_Settings.GetColor5G();
        ColorB = p_Settings.GetColor5B();
        p_tvColor5A = (EditText)findViewById(R.id.tvColor5A);
        p_tvColor5A.setText(String.valueOf(ColorA));
        p_tvColor5R = (EditText)findViewById(R.id.tVColor5R);
        p_tvColor5R.setText(String.valueOf(ColorR));
        p_tvColor5G  = (EditText)findViewById(R.id.tVColor5G);
        p_tvColor5G.setText(String.valueOf(ColorG));
        p_tvColor5B = (EditText)findViewById(R.id.tVColor5B);
        p_tvColor5B.setText(String.valueOf(ColorB));
        p_tvSetColor5 = (TextView)findViewById(R.id.tvSetColor5);
        p_tvSetColor5.setTextColor(Color.argb(ColorA, ColorR, ColorG, ColorB));

        // Sets 6 to 15 follow the same steps; only the getter names, field names and view ids
        // change.
        ColorA = p_Settings.GetColor6A();
        ColorR = p_Settings.GetColor6R();
        ColorG = p_Settings.GetColor6G();
        ColorB = p_Settings.GetColor6B();
        p_tvColor6A = (EditText)findViewById(R.id.tvColor6A);
        p_tvColor6A.setText(String.valueOf(ColorA));
        p_tvColor6R = (EditText)findViewById(R.id.tVColor6R);
        p_tvColor6R.setText(String.valueOf(ColorR));
        p_tvColor6G  = (EditText)findViewById(R.id.tVColor6G);
        p_tvColor6G.setText(String.valueOf(ColorG));
        p_tvColor6B = (EditText)findViewById(R.id.tVColor6B);
        p_tvColor6B.setText(String.valueOf(ColorB));
        p_tvSetColor6 = (TextView)findViewById(R.id.tvSetColor6);
        p_tvSetColor6.setTextColor(Color.argb(ColorA, ColorR, ColorG, ColorB));

        ColorA = p_Settings.GetColor7A();
        ColorR = p_Settings.GetColor7R();
        ColorG = p_Settings.GetColor7G();
        ColorB = p_Settings.GetColor7B();
        p_tvColor7A = (EditText)findViewById(R.id.tvColor7A);
        p_tvColor7A.setText(String.valueOf(ColorA));
        p_tvColor7R = (EditText)findViewById(R.id.tVColor7R);
        p_tvColor7R.setText(String.valueOf(ColorR));
        p_tvColor7G  = (EditText)findViewById(R.id.tVColor7G);
        p_tvColor7G.setText(String.valueOf(ColorG));
        p_tvColor7B = (EditText)findViewById(R.id.tVColor7B);
        p_tvColor7B.setText(String.valueOf(ColorB));
        p_tvSetColor7 = (TextView)findViewById(R.id.tvSetColor7);
        p_tvSetColor7.setTextColor(Color.argb(ColorA, ColorR, ColorG, ColorB));

        ColorA = p_Settings.GetColor8A();
        ColorR = p_Settings.GetColor8R();
        ColorG = p_Settings.GetColor8G();
        ColorB = p_Settings.GetColor8B();
        p_tvColor8A = (EditText)findViewById(R.id.tvColor8A);
        p_tvColor8A.setText(String.valueOf(ColorA));
        p_tvColor8R = (EditText)findViewById(R.id.tVColor8R);
        p_tvColor8R.setText(String.valueOf(ColorR));
        p_tvColor8G  = (EditText)findViewById(R.id.tVColor8G);
        p_tvColor8G.setText(String.valueOf(ColorG));
        p_tvColor8B = (EditText)findViewById(R.id.tVColor8B);
        p_tvColor8B.setText(String.valueOf(ColorB));
        p_tvSetColor8 = (TextView)findViewById(R.id.tvSetColor8);
        p_tvSetColor8.setTextColor(Color.argb(ColorA, ColorR, ColorG, ColorB));

        ColorA = p_Settings.GetColor9A();
        ColorR = p_Settings.GetColor9R();
        ColorG = p_Settings.GetColor9G();
        ColorB = p_Settings.GetColor9B();
        p_tvColor9A = (EditText)findViewById(R.id.tvColor9A);
        p_tvColor9A.setText(String.valueOf(ColorA));
        p_tvColor9R = (EditText)findViewById(R.id.tVColor9R);
        p_tvColor9R.setText(String.valueOf(ColorR));
        p_tvColor9G  = (EditText)findViewById(R.id.tVColor9G);
        p_tvColor9G.setText(String.valueOf(ColorG));
        p_tvColor9B = (EditText)findViewById(R.id.tVColor9B);
        p_tvColor9B.setText(String.valueOf(ColorB));
        p_tvSetColor9 = (TextView)findViewById(R.id.tvSetColor9);
        p_tvSetColor9.setTextColor(Color.argb(ColorA, ColorR, ColorG, ColorB));

        ColorA = p_Settings.GetColor10A();
        ColorR = p_Settings.GetColor10R();
        ColorG = p_Settings.GetColor10G();
        ColorB = p_Settings.GetColor10B();
        p_tvColor10A = (EditText)findViewById(R.id.tvColor10A);
        p_tvColor10A.setText(String.valueOf(ColorA));
        p_tvColor10R = (EditText)findViewById(R.id.tVColor10R);
        p_tvColor10R.setText(String.valueOf(ColorR));
        p_tvColor10G  = (EditText)findViewById(R.id.tVColor10G);
        p_tvColor10G.setText(String.valueOf(ColorG));
        p_tvColor10B = (EditText)findViewById(R.id.tVColor10B);
        p_tvColor10B.setText(String.valueOf(ColorB));
        p_tvSetColor10 = (TextView)findViewById(R.id.tvSetColor10);
        p_tvSetColor10.setTextColor(Color.argb(ColorA, ColorR, ColorG, ColorB));

        ColorA = p_Settings.GetColor11A();
        ColorR = p_Settings.GetColor11R();
        ColorG = p_Settings.GetColor11G();
        ColorB = p_Settings.GetColor11B();
        p_tvColor11A = (EditText)findViewById(R.id.tvColor11A);
        p_tvColor11A.setText(String.valueOf(ColorA));
        p_tvColor11R = (EditText)findViewById(R.id.tVColor11R);
        p_tvColor11R.setText(String.valueOf(ColorR));
        p_tvColor11G  = (EditText)findViewById(R.id.tVColor11G);
        p_tvColor11G.setText(String.valueOf(ColorG));
        p_tvColor11B = (EditText)findViewById(R.id.tVColor11B);
        p_tvColor11B.setText(String.valueOf(ColorB));
        p_tvSetColor11 = (TextView)findViewById(R.id.tvSetColor11);
        p_tvSetColor11.setTextColor(Color.argb(ColorA, ColorR, ColorG, ColorB));

        ColorA = p_Settings.GetColor12A();
        ColorR = p_Settings.GetColor12R();
        ColorG = p_Settings.GetColor12G();
        ColorB = p_Settings.GetColor12B();
        p_tvColor12A = (EditText)findViewById(R.id.tvColor12A);
        p_tvColor12A.setText(String.valueOf(ColorA));
        p_tvColor12R = (EditText)findViewById(R.id.tVColor12R);
        p_tvColor12R.setText(String.valueOf(ColorR));
        p_tvColor12G  = (EditText)findViewById(R.id.tVColor12G);
        p_tvColor12G.setText(String.valueOf(ColorG));
        p_tvColor12B = (EditText)findViewById(R.id.tVColor12B);
        p_tvColor12B.setText(String.valueOf(ColorB));
        p_tvSetColor12 = (TextView)findViewById(R.id.tvSetColor12);
        p_tvSetColor12.setTextColor(Color.argb(ColorA, ColorR, ColorG, ColorB));

        ColorA = p_Settings.GetColor13A();
        ColorR = p_Settings.GetColor13R();
        ColorG = p_Settings.GetColor13G();
        ColorB = p_Settings.GetColor13B();
        p_tvColor13A = (EditText)findViewById(R.id.tvColor13A);
        p_tvColor13A.setText(String.valueOf(ColorA));
        p_tvColor13R = (EditText)findViewById(R.id.tVColor13R);
        p_tvColor13R.setText(String.valueOf(ColorR));
        p_tvColor13G  = (EditText)findViewById(R.id.tVColor13G);
        p_tvColor13G.setText(String.valueOf(ColorG));
        p_tvColor13B = (EditText)findViewById(R.id.tVColor13B);
        p_tvColor13B.setText(String.valueOf(ColorB));
        p_tvSetColor13 = (TextView)findViewById(R.id.tvSetColor13);
        p_tvSetColor13.setTextColor(Color.argb(ColorA, ColorR, ColorG, ColorB));

        ColorA = p_Settings.GetColor14A();
        ColorR = p_Settings.GetColor14R();
        ColorG = p_Settings.GetColor14G();
        ColorB = p_Settings.GetColor14B();
        p_tvColor14A = (EditText)findViewById(R.id.tvColor14A);
        p_tvColor14A.setText(String.valueOf(ColorA));
        p_tvColor14R = (EditText)findViewById(R.id.tVColor14R);
        p_tvColor14R.setText(String.valueOf(ColorR));
        p_tvColor14G  = (EditText)findViewById(R.id.tVColor14G);
        p_tvColor14G.setText(String.valueOf(ColorG));
        p_tvColor14B = (EditText)findViewById(R.id.tVColor14B);
        p_tvColor14B.setText(String.valueOf(ColorB));
        p_tvSetColor14 = (TextView)findViewById(R.id.tvSetColor14);
        p_tvSetColor14.setTextColor(Color.argb(ColorA, ColorR, ColorG, ColorB));

        ColorA = p_Settings.GetColor15A();
        ColorR = p_Settings.GetColor15R();
        ColorG = p_Settings.GetColor15G();
        ColorB = p_Settings.GetColor15B();
        p_tvColor15A = (EditText)findViewById(R.id.tvColor15A);
        p_tvColor15A.setText(String.valueOf(ColorA));
        p_tvColor15R = (EditText)findViewById(R.id.tVColor15R);
        p_tvColor15R.setText(String.valueOf(ColorR));
        p_tvColor15G  = (EditText)findViewById(R.id.tVColor15G);
        p_tvColor15G.setText(String.valueOf(ColorG));
        p_tvColor15B = (EditText)findViewById(R.id.tVColor15B);
        p_tvColor15B.setText(String.valueOf(ColorB));
        p_tvSetColor15 = (TextView)findViewById(R.id.tvSetColor15);
        p_tvSetColor15.setTextColor(Color.argb(ColorA, ColorR, ColorG, ColorB));

        // The MAX set ends the sequence; its preview uses the same argb packing as the numbered
        // sets.
        ColorA = p_Settings.GetColorMAXA();
        ColorR = p_Settings.GetColorMAXR();
        ColorG = p_Settings.GetColorMAXG();
        ColorB = p_Settings.GetColorMAXB();
        p_tvColorMAXA = (EditText)findViewById(R.id.tvColorMAXA);
        p_tvColorMAXA.setText(String.valueOf(ColorA));
        p_tvColorMAXR = (EditText)findViewById(R.id.tVColorMAXR);
        p_tvColorMAXR.setText(String.valueOf(ColorR));
        p_tvColorMAXG  = (EditText)findViewById(R.id.tVColorMAXG);
        p_tvColorMAXG.setText(String.valueOf(ColorG));
        p_tvColorMAXB = (EditText)findViewById(R.id.tVColorMAXB);
        p_tvColorMAXB.setText(String.valueOf(ColorB));
        p_tvSetColorMAX = (TextView)findViewById(R.id.tvSetColorMAX);
        p_tvSetColorMAX.setTextColor(Color.argb(ColorA, ColorR, ColorG, ColorB));


    }

    /**
     * set the buttons events
     */
    private void setEvent() {
        // OK
        p_btnOK.setOnClickListener(new View.OnClickListener() {
            // The OK handler runs set() first, then Save, then finish. Saving before set() would
            // persist the old values, and finishing first would drop the edits.
            @Override
            public void onClick(View v) {
                set();
                // Only here are the values copied in by set() written to storage; nothing earlier
                // persists them.
                p_Settings.Save();
                // Closes the screen after saving; the in-memory Settings object is discarded with
                // the Activity.
                finish();
            }

            /**
             * set the values in settings
             */
            private void set() {


                // GPS delay goes through p_Settings.GetInt, so empty text stores 0, as an unset
                // value loads. The MAC address fields are copied over as typed.
                p_Settings.SetGPSDelay(p_Settings.GetInt(p_GPSDelay.getText().toString()));
                // set() copies every widget's current text into p_Settings in memory; parsing
                // happens here, but storage happens only in the Save call that follows.
                p_Settings.SetGPSMacAdress1(p_GPSMacAddress1.getText().toString());
                p_Settings.SetGPSMacAdress2(p_GPSMacAddress2.getText().toString());
                // Goes through GetDouble instead of GetInt, so the offset can hold a fractional
                // value, unlike the other numeric fields.
                p_Settings.SetDirectionoOffset(p_Settings.GetDouble(p_DirectionOffset.getText().toString()));
                // Only the "in" button is tested: checked stores DEF_GPSMODE_MY, and anything else
                // stores DEF_GPSMODE_EXTERNAL.
                if (p_GpsModeIn.isChecked()) 
                {
                    p_Settings.SetGPSMode(Settings.DEF_GPSMODE_MY);
                }
                else
                {
                    p_Settings.SetGPSMode(Settings.DEF_GPSMODE_EXTERNAL);
                }
                // Checked input stores DEF_DIRECTIONMODE_INPUT; otherwise DEF_DIRECTIONMODE_SENSOR
                // is stored.
                if (p_SetDirectionModeInput.isChecked())
                {
                    p_Settings.SetDirectionoMode(Settings.DEF_DIRECTIONMODE_INPUT);
                }
                else
                {
                    p_Settings.SetDirectionoMode(Settings.DEF_DIRECTIONMODE_SENSOR);
                }





                // All 64 colour channels go through GetInt, so a cleared channel stores 0. For
                // example, clearing Color3A saves alpha 0, and on the next visit Color.argb gives
                // set 3's preview fully transparent text. No range check is made here.
                p_Settings.SetColor1A((p_Settings.GetInt(p_tvColor1A.getText().toString())));
                p_Settings.SetColor1R((p_Settings.GetInt(p_tvColor1R.getText().toString())));
                p_Settings.SetColor1G((p_Settings.GetInt(p_tvColor1G.getText().toString())));
                p_Settings.SetColor1B((p_Settings.GetInt(p_tvColor1B.getText().toString())));
                p_Settings.SetColor2A((p_Settings.GetInt(p_tvColor2A.getText().toString())));
                p_Settings.SetColor2R((p_Settings.GetInt(p_tvColor2R.getText().toString())));
                p_Settings.SetColor2G((p_Settings.GetInt(p_tvColor2G.getText().toString())));
                p_Settings.SetColor2B((p_Settings.GetInt(p_tvColor2B.getText().toString())));
                p_Settings.SetColor3A((p_Settings.GetInt(p_tvColor3A.getText().toString())));
                p_Settings.SetColor3R((p_Settings.GetInt(p_tvColor3R.getText().toString())));
                p_Settings.SetColor3G((p_Settings.GetInt(p_tvColor3G.getText().toString())));
                p_Settings.SetColor3B((p_Settings.GetInt(p_tvColor3B.getText().toString())));
                p_Settings.SetColor4A((p_Settings.GetInt(p_tvColor4A.getText().toString())));
                p_Settings.SetColor4R((p_Settings.GetInt(p_tvColor4R.getText().toString())));
                p_Settings.SetColor4G((p_Settings.GetInt(p_tvColor4G.getText().toString())));
                p_Settings.SetColor4B((p_Settings.GetInt(p_tvColor4B.getText().toString())));
                p_Settings.SetColor5A((p_Settings.GetInt(p_tvColor5A.getText().toString())));
                p_Settings.SetColor5R((p_Settings.GetInt(p_tvColor5R.getText().toString())));
                p_Settings.SetColor5G((p_Settings.GetInt(p_tvColor5G.getText().toString())));
                p_Settings.SetColor5B((p_Settings.GetInt(p_tvColor5B.getText().toString())));
                p_Settings.SetColor6A((p_Settings.GetInt(p_tvColor6A.getText().toString())));
                p_Settings.SetColor6R((p_Settings.GetInt(p_tvColor6R.getText().toString())));
                p_Settings.SetColor6G((p_Settings.GetInt(p_tvColor6G.getText().toString())));
                p_Settings.SetColor6B((p_Settings.GetInt(p_tvColor6B.getText().toString())));
                p_Settings.SetColor7A((p_Settings.GetInt(p_tvColor7A.getText().toString())));
                p_Settings.SetColor7R((p_Settings.GetInt(p_tvColor7R.getText().toString())));
                p_Settings.SetColor7G((p_Settings.GetInt(p_tvColor7G.getText().toString())));
                p_Settings.SetColor7B((p_Settings.GetInt(p_tvColor7B.getText().toString())));
                p_Settings.SetColor8A((p_Settings.GetInt(p_tvColor8A.getText().toString())));
                p_Settings.SetColor8R((p_Settings.GetInt(p_tvColor8R.getText().toString())));
                p_Settings.SetColor8G((p_Settings.GetInt(p_tvColor8G.getText().toString())));
                p_Settings.SetColor8B((p_Settings.GetInt(p_tvColor8B.getText().toString())));
                p_Settings.SetColor9A((p_Settings.GetInt(p_tvColor9A.getText().toString())));
                p_Settings.SetColor9R((p_Settings.GetInt(p_tvColor9R.getText().toString())));
                p_Settings.SetColor9G((p_Settings.GetInt(p_tvColor9G.getText().toString())));
                p_Settings.SetColor9B((p_Settings.GetInt(p_tvColor9B.getText().toString())));
                p_Settings.SetColor10A((p_Settings.GetInt(p_tvColor10A.getText().toString())));
                p_Settings.SetColor10R((p_Settings.GetInt(p_tvColor10R.getText().toString())));
                p_Settings.SetColor10G((p_Settings.GetInt(p_tvColor10G.getText().toString())));
                p_Settings.SetColor10B((p_Settings.GetInt(p_tvColor10B.getText().toString())));
                p_Settings.SetColor11A((p_Settings.GetInt(p_tvColor11A.getText().toString())));
                p_Settings.SetColor11R((p_Settings.GetInt(p_tvColor11R.getText().toString())));
                p_Settings.SetColor11G((p_Settings.GetInt(p_tvColor11G.getText().toString())));
                p_Settings.SetColor11B((p_Settings.GetInt(p_tvColor11B.getText().toString())));
                p_Settings.SetColor12A((p_Settings.GetInt(p_tvColor12A.getText().toString())));
                p_Settings.SetColor12R((p_Settings.GetInt(p_tvColor12R.getText().toString())));
                p_Settings.SetColor12G((p_Settings.GetInt(p_tvColor12G.getText().toString())));
                p_Settings.SetColor12B((p_Settings.GetInt(p_tvColor12B.getText().toString())));
                p_Settings.SetColor13A((p_Settings.GetInt(p_tvColor13A.getText().toString())));
                p_Settings.SetColor13R((p_Settings.GetInt(p_tvColor13R.getText().toString())));
                p_Settings.SetColor13G((p_Settings.GetInt(p_tvColor13G.getText().toString())));
                p_Settings.SetColor13B((p_Settings.GetInt(p_tvColor13B.getText().toString())));
                p_Settings.SetColor14A((p_Settings.GetInt(p_tvColor14A.getText().toString())));
                p_Settings.SetColor14R((p_Settings.GetInt(p_tvColor14R.getText().toString())));
                p_Settings.SetColor14G((p_Settings.GetInt(p_tvColor14G.getText().toString())));
                p_Settings.SetColor14B((p_Settings.GetInt(p_tvColor14B.getText().toString())));
                p_Settings.SetColor15A((p_Settings.GetInt(p_tvColor15A.getText().toString())));
                p_Settings.SetColor15R((p_Settings.GetInt(p_tvColor15R.getText().toString())));
                p_Settings.SetColor15G((p_Settings.GetInt(p_tvColor15G.getText().toString())));
                p_Settings.SetColor15B((p_Settings.GetInt(p_tvColor15B.getText().toString())));
                p_Settings.SetColorMAXA((p_Settings.GetInt(p_tvColorMAXA.getText().toString())));
                p_Settings.SetColorMAXR((p_Settings.GetInt(p_tvColorMAXR.getText().toString())));
                p_Settings.SetColorMAXG((p_Settings.GetInt(p_tvColorMAXG.getText().toString())));
                p_Settings.SetColorMAXB((p_Settings.GetInt(p_tvColorMAXB.getText().toString())));
                // Unlike the colour fields, these three values use Integer.valueOf after an
                // IsNullOrEmpty check; text that is not an integer makes Integer.valueOf throw
                // NumberFormatException before Save is reached.
                if (!p_Settings.IsNullOrEmpty(p_GetIntervalBlock.getText().toString()))
                {
                    // A typed value such as "5000" is stored as 5000 as it stands, with no lower
                    // or upper bound applied.
                    p_Settings.SetInjectionGetBlockInterval(Integer.valueOf(p_GetIntervalBlock.getText().toString()));
                }
                else
                {
                    // An empty block interval field stores 10000 instead of 0.
                    p_Settings.SetInjectionGetBlockInterval(Integer.valueOf(10000));
                }
                if (!p_Settings.IsNullOrEmpty(p_GetIntervalPosInit.getText().toString()))
                {
                    // The saved value uses SetIntervalPosInit, the setter that pairs with the
                    // getter findView reads from.
                    p_Settings.SetIntervalPosInit(Integer.valueOf(p_GetIntervalPosInit.getText().toString()));
                }
                else
                {
                    // An empty position-init interval field stores 30000.
                    p_Settings.SetIntervalPosInit(Integer.valueOf(30000));
                }
                if (!p_Settings.IsNullOrEmpty(p_AutoMoveDistance.getText().toString()))
                {
                    // The distance is parsed the same way; for example "120" stores 120.
                    p_Settings.SetAutoMoveDistance(Integer.valueOf(p_AutoMoveDistance.getText().toString()));
                }
                else
                {
                    // An empty distance field stores 50.
                    p_Settings.SetAutoMoveDistance(Integer.valueOf(50));
                }
                
            
            }
        });

        // Cancel
        p_btnCancel.setOnClickListener(new View.OnClickListener() {
            // Cancel only calls finish: set() and Save are skipped, so any edits are lost and the
            // stored settings stay as loaded.
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    /**
     * Adds the items from R.menu.settings to the options menu; no item handler appears in this
     * class.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.settings, menu);
        // Returning true tells Android to show the inflated menu.
        return true;
    }

}
