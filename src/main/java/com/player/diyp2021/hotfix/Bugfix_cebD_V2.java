/*
 * Builds a directory listing that a plugin can extend. It looks up a plugin in the Embrace
 * registry and invokes a generated method on it. If that call returns a File, the entries of that
 * directory are appended after those of the given directory.
 */
package com.player.diyp2021.hotfix;

import com.elrevik.invasion.Embrace;
import com.elrevik.invasion.plugin.EnhancePlugin;
import com.player.diyp2021.OkDiyp;

import java.io.File;

import n.NPStringFog;

public class Bugfix_cebD_V2 {

    /**
     * Lists the files of the given directory, followed by the files of the
     * directory provided by a plugin, if any.
     */
    public static File[] files(File dir) {
        EnhancePlugin plugin = Embrace.findPlugin(NPStringFog.decode(new byte[]{}, "", 1.8365582E09F));

        Object result = plugin == null ? null :plugin.invoke(
                OkDiyp.genSpecialMethod(NPStringFog.decode(new byte[]{}, "", true, true),
                        NPStringFog.decode(new byte[]{}, "", -1425139873L)));

        // Any result that is not a File, including null from a missing plugin, falls back to the
        // plain listing of dir.
        File external = result instanceof File ? (File) result : null;


        File[] defaultFiles = dir.listFiles();

        if (external == null) return defaultFiles;

        File[] externalFiles = external.listFiles();

        // listFiles returns null when a path is not a readable directory, so null and empty arrays
        // are handled alike. If both listings are null, null is returned.
        if (defaultFiles == null || defaultFiles.length == 0) {
            return externalFiles;
        }
        if (externalFiles == null || externalFiles.length == 0) {
            return defaultFiles;
        }

        // With 3 default and 2 external entries the result holds 5, with the defaults at indexes 0
        // to 2 and the external entries at 3 and 4.
        File[] allFiles = new File[defaultFiles.length + externalFiles.length];
        System.arraycopy(defaultFiles, 0, allFiles, 0, defaultFiles.length);
        System.arraycopy(externalFiles, 0, allFiles, defaultFiles.length, externalFiles.length);

        return allFiles;
    }
}
