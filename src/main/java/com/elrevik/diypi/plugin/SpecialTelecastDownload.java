/*
 * Downloads a channel list from a URL and splits it into files inside a private telecast
 * directory. Its single setting item opens a dialog with a URL field and two checkboxes. The
 * checkboxes write their state to Storage as soon as they are clicked, and the positive button
 * starts an HttpUtils.get request with this object as the callback. onResponse writes the lines
 * into one or more files, registers EPG URLs with Settings, and stores the source URL so that
 * onAppInit can fetch it again at the next start. The downloading flag, the activity held between
 * onCreated and onDestroyed, and sourceUrl are shared between the dialog, startup and the response
 * handler.
 */
package com.elrevik.diypi.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.elrevik.diypi.plugin.http.HttpCallback;
import com.elrevik.diypi.plugin.http.HttpUtils;
import com.elrevik.diypi.settings.SettingOption;
import com.elrevik.diypi.settings.Settings;
import com.elrevik.diypi.storage.Storage;
import com.elrevik.diypi.ui.PlayerActivity;
import com.elrevik.diypi.util.Utils;
import com.elrevik.invasion.Embrace;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import n.NPStringFog;

public class SpecialTelecastDownload extends AbsSpecialPlugin implements DialogInterface.OnClickListener, HttpCallback, View.OnClickListener {
    public static final String PLUGIN_NAME = NPStringFog.decode(new byte[]{}, "", -14675);

    public static final String METHOD_CUSTOM_TELECAST = NPStringFog.decode(new byte[]{}, "", -15333);

    public static final String CONFIG_KEY_SOURCE = NPStringFog.decode(new byte[]{}, "", false, true);

    /**
     * Set before each request and cleared on every path through onResponse for this request id;
     * while it is set, the setting item only shows a toast.
     */
    private boolean downloading;

    /**
     * Held only between onCreated and onDestroyed; when it is null, no dialog can be shown.
     */
    private Activity activity;

    /**
     * The source URL of the last request, in decoded form; onResponse takes the output file name
     * from it.
     */
    private String sourceUrl;

    /**
     * Resolves a name inside parent and rejects it if its canonical path leaves parent. For
     * example, with parent /d/tv the name "../x" resolves to /d/x, which does not start with
     * "/d/tv/" and throws. Adding the separator also stops a sibling such as /d/tvx from passing
     * the check.
     */
    private static File childFile(File parent, String name) throws IOException {
        File file = new File(parent, name);
        String base = parent.getCanonicalPath();
        if (!file.getCanonicalPath().startsWith(base.endsWith(File.separator) ? base : base + File.separator))
            throw new IOException("Invalid file name: " + name);
        return file;
    }

    private File getTelecastDir() {
        // When the external storage state equals the expected constant, the app's external files
        // subfolder is used; otherwise a subfolder of the same name under the internal files
        // directory is used.
        return NPStringFog.decode(new byte[]{}, "", true, true).equals(Environment.getExternalStorageState()) ? context.getExternalFilesDir(METHOD_CUSTOM_TELECAST) : new File(context.getFilesDir(), METHOD_CUSTOM_TELECAST);
    }

    @Override
    public Object invoke(String method, Object... args) {
        // Answers only the telecast method name built by method(); it returns null when the stored
        // flag, which defaults to true, is off.
        if (method(METHOD_CUSTOM_TELECAST).equals(method)) {
            if (!Storage.getBoolean(storageKey(NPStringFog.decode(new byte[]{}, "", 1.28627E09F)), true))
                return null;
            return getTelecastDir();
        }
        return super.invoke(method, args);
    }

    @Override
    public boolean onSettingClicked(SettingOption option, int which) {
        if (!isNotSpecial(option) && NPStringFog.decode(new byte[]{}, "", 9488).equals(option.getChildName(which))) {
            // Returns false when there is no live activity to host the dialog; once the dialog is
            // shown or the busy toast appears, the click counts as handled.
            if (activity == null || activity.isFinishing())
                return false;
            else if (downloading)
                toast(NPStringFog.decode(new byte[]{}, "", -1.8474048E09F));
            else {
                int padding5dp = Utils.dp2px(5);
                int padding15dp = Utils.dp2px(15);
                LinearLayout content = new LinearLayout(activity);
                content.setOrientation(LinearLayout.VERTICAL);
                content.setPadding(padding15dp, padding15dp, padding15dp, padding15dp);
                EditText input = new EditText(activity);
                content.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                input.setId(android.R.id.edit);

                // A stored URL takes priority. Otherwise the config value, if present, replaces
                // sourceUrl, and the field falls back to whatever sourceUrl already held.
                String oldUrl = Storage.getString(storageKey(CONFIG_KEY_SOURCE), "");
                if (oldUrl.isEmpty()) {
                    Object node = getConfigs().get(CONFIG_KEY_SOURCE);
                    if (node != null)
                        sourceUrl = String.valueOf(node);
                    input.setText(sourceUrl);
                } else {
                    input.setText(oldUrl);
                }
                input.setHint(NPStringFog.decode(new byte[]{}, "", 21772));
                // The checkbox text is blue while focused and black otherwise.
                ColorStateList colorStateList = new ColorStateList(new int[][]{
                        new int[]{android.R.attr.state_focused},
                        new int[]{-android.R.attr.state_focused}
                }, new int[]{Color.BLUE, Color.BLACK});

                CheckBox cb = new CheckBox(activity);
                // Checkbox clicks are saved right away through onClick(View), whichever dialog
                // button is pressed later.
                cb.setOnClickListener(this);
                LinearLayout.LayoutParams cblp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The same layout params are shared by both checkboxes, right-aligned, with cb2
                // added above cb.
                cblp.gravity = Gravity.END;
                cblp.setMargins(padding5dp, padding5dp, padding5dp, padding5dp);
                cb.setId(android.R.id.checkbox);
                // This checkbox defaults to unchecked, while cb2 below defaults to checked when
                // nothing is stored.
                cb.setChecked(Storage.getBoolean(storageKey(NPStringFog.decode(new byte[]{}, "", 108577279L)), false));
                cb.setText(NPStringFog.decode(new byte[]{}, "", true));
                CheckBox cb2 = new CheckBox(activity);
                cb2.setOnClickListener(this);
                cb2.setId(android.R.id.custom);
                cb2.setChecked(Storage.getBoolean(storageKey(NPStringFog.decode(new byte[]{}, "", -21522)), true));
                cb2.setText(NPStringFog.decode(new byte[]{}, "", 1.6228812E09F));
                cb.setTextColor(colorStateList);
                cb2.setTextColor(colorStateList);
                content.addView(cb2, cblp);
                content.addView(cb, cblp);

                // The positive and neutral buttons both call onClick(DialogInterface, int); the
                // negative button only dismisses the dialog.
                AlertDialog confirm = new AlertDialog.Builder(activity)
                        .setTitle(NPStringFog.decode(new byte[]{}, "", 7.3492013E08))
                        .setView(content)
                        .setNegativeButton(android.R.string.cancel, null)
                        .setPositiveButton(NPStringFog.decode(new byte[]{}, "", 3.65888143E08), this)
                        .setNeutralButton(NPStringFog.decode(new byte[]{}, "", -2.098747118E09), this)
                        .create();
                confirm.setCanceledOnTouchOutside(false);
                confirm.show();
                // The buttons are looked up after show(), once the dialog has created them.
                confirm.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(Color.RED);
                confirm.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.DKGRAY);
            }
            return true;
        } else
            return super.onSettingClicked(option, which);
    }

    @Override
    public boolean updateSetting(SettingOption menu) {
        // Adds exactly one item to the shared option and reports that the option was updated.
        menu.addItem(NPStringFog.decode(new byte[]{}, "", -7.701947E08F));
        return true;
    }

    @Override
    public void onAppInit(Application app) {
        super.onAppInit(app);
        // A startup refresh needs both stored flags to be true, where one defaults to false and
        // the other to true, and a stored URL with the expected prefix.
        if (Storage.getBoolean(storageKey(NPStringFog.decode(new byte[]{}, "", -539247364L)), false)
                && Storage.getBoolean(storageKey(NPStringFog.decode(new byte[]{}, "", false, true)), true)) {
            sourceUrl = Storage.getString(storageKey(CONFIG_KEY_SOURCE), "");
            if (sourceUrl != null && sourceUrl.startsWith(NPStringFog.decode(new byte[]{}, "", -9.699442E06F))) {
                downloading = true;
                // The response arrives through onResponse with the same request id.
                HttpUtils.get(NPStringFog.decode(new byte[]{}, "", 1485302506L), sourceUrl, this);
            }
        }
    }

    @Override
    public void onCreated(PlayerActivity playerActivity, Bundle savedInstanceState) {
        super.onCreated(playerActivity, savedInstanceState);
        activity = playerActivity;
    }

    @Override
    public void onDestroyed(PlayerActivity playerActivity) {
        super.onDestroyed(playerActivity);
        activity = null;
    }

    @Override
    public void onResponse(Object id, String response) {
        // Responses with other request ids are ignored here.
        if (NPStringFog.decode(new byte[]{}, "", 267406377L).equals(id)) {
            if (TextUtils.isEmpty(response)) {
                downloading = false;
                toast(NPStringFog.decode(new byte[]{}, "", false));
            } else {
                response = response.trim();
                boolean debug = Embrace.planet().isLoggable();
                BufferedWriter bw = null;
                try {
                    Settings settings = Settings.get();
                    String channelArrayName;
                    {
                        // The file name comes from sourceUrl between the last left marker and the
                        // last right marker. If the right marker is at 4 and the left at 10, or
                        // the right is missing, the name runs from 11 to the end; a missing left
                        // marker gives -1, so the name starts at 0.
                        int leftBracketIndex = sourceUrl.lastIndexOf(NPStringFog.decode(new byte[]{}, "", 5.53297868E08));
                        int rightBracketIndex = sourceUrl.lastIndexOf(NPStringFog.decode(new byte[]{}, "", -3.89930521E08));
                        if (rightBracketIndex < leftBracketIndex)
                            rightBracketIndex = sourceUrl.length();
                        channelArrayName = sourceUrl.substring(leftBracketIndex + 1, rightBracketIndex);
                    }

                    File parent = getTelecastDir();
                    // If the directory cannot be created, nothing is written and no URL is stored,
                    // but downloading is still cleared.
                    if (!(parent.exists() || parent.mkdirs())) {
                        toast(NPStringFog.decode(new byte[]{}, "", true, false));
                    } else {
                        File out = null;
                        for (String line : response.split(NPStringFog.decode(new byte[]{}, "", 335769930L))) {
                            if (debug) {
                                System.err.println(line);
                            }
                            // Lines with fewer than two fields are dropped. A second field equal
                            // to the marker makes the line a header that starts a new file; any
                            // other line is written to the current file.
                            String[] group = line.split(NPStringFog.decode(new byte[]{}, "", true));
                            if (group.length < 2)
                                // not valid
                                continue;
                            if (!NPStringFog.decode(new byte[]{}, "", false, true).equals(group[1])) {
                                // plain channel line: goes to the current file, or to a default one named after the source
                                if (out == null) {
                                    // Channel lines that come before any header go to a file named
                                    // after the source URL; FileWriter truncates any earlier
                                    // contents.
                                    out = childFile(parent, channelArrayName + NPStringFog.decode(new byte[]{}, "", 654396788L));
                                    bw = new BufferedWriter(new FileWriter(out));
                                }
                                bw.write(line);
                                // Each stored line ends with CRLF no matter how the response
                                // separated its lines.
                                bw.write("\r\n");
                                continue;
                            }
                            // header line: closes the current file and starts a new one named by its first field
                            if (bw != null)
                                bw.close();
                            if (group.length > 2) {
                                String epgUrl = group[2];
                                // An optional third header field is added to Settings as an EPG
                                // URL only when it has the expected prefix.
                                if (epgUrl.startsWith(NPStringFog.decode(new byte[]{}, "", -4162))) {
                                    settings.addEpgUrl(epgUrl);
                                }
                            }
                            // Header names pass through childFile, so a name that escapes the
                            // directory throws IOException and stops the whole write.
                            out = childFile(parent, group[0] + NPStringFog.decode(new byte[]{}, "", true));
                            if (out.exists())
                                out.delete();
                            out.createNewFile();
                            bw = new BufferedWriter(new FileWriter(out));
                        }
                        // Closes the last open file, which flushes its buffered lines.
                        if (bw != null)
                            bw.close();
                        toast(NPStringFog.decode(new byte[]{}, "", 8.59234085E08));
                        // The URL is stored only after every file has been written, for reuse by
                        // the dialog and by onAppInit.
                        Storage.putString(storageKey(CONFIG_KEY_SOURCE), sourceUrl);
                    }
                    downloading = false;
                } catch (IOException e) {
                    if (debug)
                        e.printStackTrace();
                    // The writer is closed on failure and any further error is ignored, so the
                    // failure toast is still shown.
                    if (bw != null) {
                        try {
                            bw.close();
                        } catch (IOException ignored) {
                        }
                    }
                    downloading = false;
                    toast(NPStringFog.decode(new byte[]{}, "", 1.2460189E08F));
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each checkbox id maps to its own storage key, and its checked state is saved
        // immediately.
        switch (v.getId()) {
            case android.R.id.checkbox: {
                CheckBox cb = (CheckBox) v;
                Storage.putBoolean(storageKey(NPStringFog.decode(new byte[]{}, "", false)), cb.isChecked());
                break;
            }
            case android.R.id.custom: {
                CheckBox cb = (CheckBox) v;
                Storage.putBoolean(storageKey(NPStringFog.decode(new byte[]{}, "", -26789)), cb.isChecked());
                break;
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Dialog d = (Dialog) dialog;
            EditText input = d.findViewById(android.R.id.edit);
            String url = input.getText().toString().trim();
            // A URL without the expected prefix brings up a toast and shows the dialog again, so
            // the typed text can be corrected.
            if (url == null || !url.startsWith(NPStringFog.decode(new byte[]{}, "", false, true))) {
                toast(NPStringFog.decode(new byte[]{}, "", 4.0513475E08F));
                d.show();
            } else {
                downloading = true;
                // The decoded form is kept for naming files, while the request uses the URL as
                // typed.
                sourceUrl = Uri.decode(url);
                HttpUtils.get(NPStringFog.decode(new byte[]{}, "", 149348300L), url, this);
            }
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            // Clears the stored URL and then deletes the files in the telecast directory.
            Storage.putString(storageKey(CONFIG_KEY_SOURCE), "");
            File dir = getTelecastDir();
            File[] files = dir.listFiles();
            // stops at the first file that cannot be deleted
            do {
                // The single-pass loop lets break skip the rest. A missing or unreadable directory
                // deletes nothing, and deletion stops at the first file that cannot be removed;
                // the toast appears in every case.
                if (files == null)
                    break;
                boolean success = true;
                for (File f : files) {
                    if (!f.delete()) {
                        success = false;
                        break;
                    }
                }
                if (success)
                    break;
            } while (false);
            toast(NPStringFog.decode(new byte[]{}, "", -1679107781L));
        }
    }

    @Override
    public int pluginVersion() {
        return 102;
    }

    @Override
    public String pluginName() {
        // Returns its own decoded name, not PLUGIN_NAME.
        return NPStringFog.decode(new byte[]{}, "", -6.20794351E08);
    }

    @Override
    protected String prefixMethod() {
        // PLUGIN_NAME is used as the prefix for method names built by this plugin.
        return PLUGIN_NAME;
    }
}
