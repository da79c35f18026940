/*
 * Handles a tap in the sleep timer dialog: positions 0 to 5 choose 1, 5, 10, 20, 30 or 60 minutes,
 * passed to activity.setSleepTimer in milliseconds, and every tap dismisses the dialog.
 */
package videomedia.musicplayer;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class SleepTimerItemClickListener implements AdapterView.OnItemClickListener {

    final MainActivity activity;
    final AlertDialog dialog;

    SleepTimerItemClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int position, long id) {
        if(position==0){
            // The L suffix makes each product a long; for example, 1*60*1000L is 60000 ms.
            activity.setSleepTimer(1*60*1000L);
        } else if(position==1){
            activity.setSleepTimer(5*60*1000L);
        } else if(position==2){
            activity.setSleepTimer(10*60*1000L);
        } else if(position==3){
            activity.setSleepTimer(20*60*1000L);
        } else if(position==4){
            activity.setSleepTimer(30*60*1000L);
        } else if(position==5){
            activity.setSleepTimer(60*60*1000L);
        }
        dialog.dismiss();
    }
}
