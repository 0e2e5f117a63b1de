/*
 * Hosts a pedometer screen around a WebView and ties the supporting components to the activity
 * lifecycle. onCreate creates consent handling first, then settings, then the components, which
 * reach each other through this activity's public fields; JsBridge dispatches page events into
 * these same fields. Settings have to exist before initComponents because DialogManager's daily
 * check writes and saves them. Pausing saves settings and ends the activity unless steps are being
 * counted, and destruction releases the report view, database, notification and ad timers.
 */
package com.weltevo.pedometer365;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.weltevo.pedometer365.app2.NotificationHelper;
import com.weltevo.pedometer365.app2.ReportView;
import com.weltevo.pedometer365.app2.StepCounterPage;
import com.weltevo.pedometer365.app2.StepDatabase;
import com.weltevo.pedometer365.app2.StepSensor;
import com.weltevo.pedometer365.ui.AdManager;
import com.weltevo.pedometer365.ui.AppSettings;
import com.weltevo.pedometer365.ui.Config;
import com.weltevo.pedometer365.ui.ConsentManager;
import com.weltevo.pedometer365.ui.DialogManager;
import com.weltevo.pedometer365.ui.MessageHandler;

public class MainActivity extends Activity
{

    public WebView webView;
    public MessageHandler scriptHandler;
    public StepSensor sensor;
    public StepCounterPage pedometerScreen;
    public AdManager adManager;
    public DialogManager dialogManager;
    public AppSettings settings;
    private boolean paused=false;
    public StepDatabase database;
    public NotificationHelper notificationHelper;
    public ReportView reportView;
    public ConsentManager consentManager;

    /***************************************************************************************************/
    /*Eventos de ciclo de vida*/
    /***************************************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // ConsentManager's callbacks null-check adManager, since this request starts before
        // initComponents assigns it.
        this.consentManager=new ConsentManager(this);
        /*Configuración*/
        this.settings=new AppSettings(this);
        // The increment is in memory only; onPause is where save() next runs.
        settings.launchCount++;
        /*Inicia componentes*/
        initComponents();
    }

    @Override
    protected void onResume()
    {
        /*Actualizar la información del podómetro si ha estado en segundo plano*/
        if(paused && pedometerScreen!=null)pedometerScreen.refreshAll();
        super.onResume();

    }

    @Override
    protected void onPause()
    {
        // pauseCount feeds showRateDialog: once it passes Config.rateThreshold (20), for example
        // on the 21st pause, a rating prompt can be requested.
        settings.pauseCount++;
        settings.save();
        paused=true;
        /*Pausa el sensor*/
        if(sensor!=null)sensor.pause();
        /*Si no está contando se cierra la actividad*/
        if(pedometerScreen!=null && !pedometerScreen.counting) finish();
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        /*Libera los componentes*/
        if(reportView!=null)reportView.close();
        if(database!=null)database.close();
        if(notificationHelper != null) notificationHelper.cancelNotification();
        // Removes the banner callbacks still pending on AdManager's handler, so none of them runs
        // after the activity is gone.
        if(adManager!=null)adManager.stopTimers();
        super.onDestroy();
    }

    /***************************************************************************************************/
    /*Componentes*/
    /***************************************************************************************************/
    public void initComponents()
    {
        // Order matters. DialogManager's constructor reads settings and views, and AdManager's
        // constructor calls hideSplash and enableSensor, which use pedometerScreen.
        this.dialogManager=new DialogManager(this);
        this.sensor=new StepSensor(this);
        this.pedometerScreen=new StepCounterPage(this);
        this.database=new StepDatabase(this,"pedometer365");
        this.notificationHelper=new NotificationHelper(this);
        this.reportView=new ReportView(this);
        this.adManager=new AdManager(this);
    }

    /***************************************************************************************************/
    /*Eventos del usuario dispatchers*/
    /***************************************************************************************************/
    public void exitApp()
    {
        // Reached from the page's "drc" event in JsBridge; unlike back, it closes even while steps
        // are being counted.
        finish();
    }

    /**
     * The checks run in priority order: while a dialog is open the key is swallowed, an open exit
     * dialog is hidden instead, counting asks the page to confirm through confirmExit, and only an
     * idle screen reaches the default back action, which finishes the activity.
     */
    @Override
    public void onBackPressed()
    {
        /*Se ignora mientras se inicializa*/
        if(adManager!=null && adManager.initializing) return;
        /*Esconde los dialogos*/
        if(dialogManager!=null && dialogManager.dialogOpen) return;
        // exitDialogShown is set and cleared by the page through JsBridge call2 ("mo" and "mc").
        if(dialogManager!=null && dialogManager.exitDialogShown)
        {
            dialogManager.hideDialogs();
            return;
        }
        /*Pide confirmación de salida si está contando*/
        if(dialogManager!=null && pedometerScreen!=null && pedometerScreen.counting)
        {
            dialogManager.confirmExit();
            return;
        }
        super.onBackPressed();
    }

    /**
     * Copies the incoming configuration and pins fontScale at 1.0, so the system font-size setting
     * does not resize text; the override is applied before the base context is attached.
     */
    @Override
    protected void attachBaseContext(Context newBase)
    {
        try
        {
            Configuration override = new Configuration(newBase.getResources().getConfiguration());
            override.fontScale = 1.0f;
            applyOverrideConfiguration(override);

            super.attachBaseContext(newBase);
        }

        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /***************************************************************************************************/
    /*Utilidades*/
    /***************************************************************************************************/
    public void hideSplash()
    {
        // GONE hides the view and also frees the space it took in the layout.
        findViewById(R.id.l).setVisibility(View.GONE);
        // Example: during AdManager's constructor adManager is still null, so this enables the
        // sensor, and the enableSensor call that follows in startTimers enables it again; a later
        // hideSplash with adManager set leaves the sensor alone.
        if(adManager==null && pedometerScreen!=null)pedometerScreen.enableSensor();
    }

    /**
     * AdManager calls it right after hideSplash.
     */
    public void enableSensor()
    {
        if(pedometerScreen!=null)pedometerScreen.enableSensor();
    }

    /**
     * Example: with rated false and pauseCount 21, both guards pass and rateApp runs, which resets
     * pauseCount to 0; at 20 or below, or once openMarketPage has set rated, nothing happens.
     */
    public void showRateDialog()
    {
        if(settings.rated)return;
        if(settings.pauseCount<=Config.rateThreshold)return;
        if(dialogManager!=null)dialogManager.rateApp();
    }

}
