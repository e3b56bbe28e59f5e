/*
 * Builds an exit dialog view with an image and two buttons sized from LayoutMetrics, optionally
 * loading a custom image from the app's files directory. The confirm button forwards to an
 * optional ConfirmListener, and the other button gets an ExitClickListener for this dialog.
 * confirmExit closes the popup and then finishes the player through its static instance.
 */
package app.channel.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.player.activity.PlayerActivity;
import com.tianwei.diyp.livf.R;

import n.NPStringFog;

import setting.MySettings;

public class ExitDialog {
    public PopupWindow popup;
    public ConfirmListener listener;
    public Context context;
    public View anchorView;
    public View contentView;
    public ImageView exitImage;
    public Button exitButton;
    public Button confirmButton;

    public ExitDialog(final Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        this.anchorView = inflater.inflate(R.layout.layout001d, null);
        this.contentView = inflater.inflate(R.layout.layout0023, null);
        this.exitImage = this.contentView.findViewById(R.id.id00aa);
        this.exitButton = this.contentView.findViewById(R.id.id0054);
        this.confirmButton = this.contentView.findViewById(R.id.id0053);
        // The custom image loads only when the exit image setting is non-empty; if the file can't
        // be decoded, createFromPath returns null and the layout's default image stays.
        if (!MySettings.get().getExitPng().isEmpty()) {
            final Drawable drawableFromPath = Drawable.createFromPath(context.getFilesDir() + NPStringFog.decode(new byte[]{}, "", 2056320019L));
            if (drawableFromPath != null) {
                this.exitImage.setImageDrawable(drawableFromPath);
            }
        }
        this.exitButton.setText(NPStringFog.decode(new byte[]{}, "", -1.5276716E09F));
        this.confirmButton.setText(NPStringFog.decode(new byte[]{}, "", 492745918L));
        // Button text is 12/10 of the base size, e.g. 30 gives 36 px.
        this.confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize * 12 / 10);
        this.exitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutMetrics.textSize * 12 / 10);
        // One params object from the confirm button is applied to both buttons: one row high and a
        // fifth of the screen width, e.g. 1920 gives 384 px.
        ViewGroup.LayoutParams layoutParams = this.confirmButton.getLayoutParams();
        layoutParams.height = LayoutMetrics.itemHeight;
        layoutParams.width = LayoutMetrics.screenSize.x / 5;
        this.exitButton.setLayoutParams(layoutParams);
        this.confirmButton.setLayoutParams(layoutParams);
        this.confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ConfirmListener listener = ExitDialog.this.listener;
                // Tapping confirm does nothing until a listener is set.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        this.exitButton.setOnClickListener(new ExitClickListener(this));
    }

    /**
     * Dismisses the popup before finishing the player, so popup must already be set.
     */
    public void confirmExit(View view) {
        popup.dismiss();
        PlayerActivity.instance.finishPlayer();
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
