/*
 * Tests for the plug-in layer. Embrace.init takes an Elm that lists plug-ins for an Application
 * and registers them by name. Later lookups return either the registered plug-in or a copy bound
 * to a context. setUp calls init with an empty Elm and fixes the playing position before each
 * test. The remaining tests cover loading plug-ins from class names with per-name config, merging
 * the telecast plug-in's folder into channel file listings, keeping telecast file names inside
 * their folder, and the net status plug-in replaying the stream after a stall.
 */
package com.elrevik.invasion;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import app.channel.data.ChannelList;

import com.elrevik.diypi.plugin.NetStatusPlugin;
import com.elrevik.diypi.plugin.SpecialTelecastDownload;
import com.elrevik.diypi.plugin.internal.BaseActivitySettingsPlugin;
import com.elrevik.diypi.settings.SettingOption;
import com.elrevik.diypi.ui.PlayerActivity;
import com.elrevik.invasion.component.BaseElm;
import com.elrevik.invasion.plugin.EnhancePlugin;
import com.player.diyp2021.OkDiyp;
import com.player.diyp2021.hotfix.Bugfix_cebD_V2;
import com.player.diyp2021.impl.OtherElm;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import n.NPStringFog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tv.danmaku.ijk.media.player.IMediaPlayer;

// Embrace keeps its plug-ins while its class loader lives: each test registers its own names, and the class
// gets its own sandbox (other instrumented packages) so that they don't reach other test classes.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.elrevik.invasion")
public class PluginLayerTest {
    private Application app;

    /**
     * Probe records every Application passed to onAppInit, so a test can see whether it ran and
     * how often. The name and version come from each test, which lets it set up duplicate-name and
     * old-version cases.
     */
    public static class Probe extends BaseActivitySettingsPlugin<Activity> {
        final List<Object> calls = new ArrayList<>();
        final String name;
        final int version;

        Probe(String name, int version) { this.name = name; this.version = version; }

        @Override public String pluginName() { return name; }
        @Override public int pluginVersion() { return version; }
        @Override public void onAppInit(Application application) { calls.add(application); }
    }

    /**
     * Loaded has a public no-argument constructor and the fixed name "loaded" at the current
     * version. The per-context lookup test and the class-name loading test both use it.
     */
    public static class Loaded extends Probe {
        public Loaded() { super("loaded", Embrace.VERSION); }
    }

    /**
     * The returned Elm ignores the Application and returns the given plug-ins in argument order.
     * With no arguments it returns an empty list.
     */
    private static Elm elm(EnhancePlugin<?>... plugins) {
        return new BaseElm() {
            @Override public List<EnhancePlugin<?>> plugins(Application a) { return Arrays.asList(plugins); }
        };
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Embrace.init(app, elm());
        ChannelList.playingGroup = 1;
        ChannelList.playingChannel = 0;
    }

    /**
     * Writes a one-channel list before building the activity so that playback has a channel at
     * group 1, index 0. Only the net status test uses it.
     */
    private PlayerActivity startPlayer() throws IOException {
        File folder = new File(app.getFilesDir(), "channels");
        folder.mkdirs();
        Files.write(new File(folder, "list.txt").toPath(), "News\nOne,http://127.0.0.1:1/1\n".getBytes());
        return Robolectric.buildActivity(PlayerActivity.class).setup().get();
    }

    @Test
    public void registersOneCompatiblePluginPerName() {
        // first and twin share the name "one", and old is one version below Embrace.VERSION.
        Probe first = new Probe("one", Embrace.VERSION), twin = new Probe("one", Embrace.VERSION);
        Probe old = new Probe("old", Embrace.VERSION - 1);
        Embrace.init(app, elm(first, twin, old));
        // Of the two plug-ins named "one", the first in list order wins and the older version is
        // not registered. Only the winner gets onAppInit, once, with the app.
        assertSame(first, Embrace.findPlugin("one"));
        assertNull(Embrace.findPlugin("old"));
        assertTrue(Embrace.allPlugins().contains(first));
        assertFalse(Embrace.allPlugins().contains(twin) || Embrace.allPlugins().contains(old));
        assertEquals(Collections.singletonList(app), first.calls);
        assertTrue(twin.calls.isEmpty() && old.calls.isEmpty());
    }

    @Test
    public void keepsOneInstancePerContextUntilReleased() {
        Loaded registered = new Loaded();
        Map<String, Object> config = Collections.singletonMap("k", "v");
        // Configs are set on the registered instance before init, so the per-context copy below
        // can be checked against them.
        registered.setConfigs(config);
        Embrace.init(app, elm(registered));
        Activity ctx = new Activity(), other = new Activity();
        // With true, a lookup makes a copy whose host is ctx and keeps it: the same context gets
        // it back, and another context gets a different copy. releasePlugin drops the kept copy.
        // With false, every call returns a new instance.
        EnhancePlugin<Activity> own = Embrace.findPlugin("loaded", ctx, true);
        assertSame(ctx, ((Loaded) own).getHost());
        // a context's own copy is set up as the registered one: its configs, then onAppInit
        assertEquals(config, ((Loaded) own).getConfigs());
        assertEquals(Collections.singletonList(app), ((Loaded) own).calls);
        assertSame(own, Embrace.findPlugin("loaded", ctx, true));
        assertNotSame(own, Embrace.findPlugin("loaded", other, true));
        Embrace.releasePlugin("loaded", ctx);
        EnhancePlugin<Activity> fresh = Embrace.findPlugin("loaded", ctx, false);
        assertNotSame(own, fresh);
        assertNotSame(fresh, Embrace.findPlugin("loaded", ctx, false));
        // An unregistered name gives null even when the last argument is true.
        assertNull(Embrace.findPlugin("none", ctx, true));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void diypElmLoadsTheNamedPluginsWithTheirConfig() throws Exception {
        // The config JSON is hidden (and its two keys decode alike here), so the names go where the JSON puts them.
        OtherElm elm = new OtherElm();
        // The two fields are private to OtherElm's superclass and are filled in directly. The
        // class list mixes a missing class, a class that is not a plug-in, and Loaded.
        Field plugins = OtherElm.class.getSuperclass().getDeclaredField("plugins");
        Field configs = OtherElm.class.getSuperclass().getDeclaredField("configs");
        plugins.setAccessible(true);
        configs.setAccessible(true);
        ((List<String>) plugins.get(elm)).addAll(Arrays.asList("no.such.Plugin", String.class.getName(), Loaded.class.getName()));
        Map<String, Object> config = Collections.singletonMap("k", "v");
        ((Map<String, Map<String, Object>>) configs.get(elm)).put("loaded", config);
        // The test only passes if neither bad entry stops the load, and the last loaded entry is a
        // Loaded carrying the config stored under its plug-in name.
        List<EnhancePlugin<?>> loaded = elm.plugins(app);
        EnhancePlugin<?> last = loaded.get(loaded.size() - 1);
        assertEquals(config, ((Loaded) last).getConfigs());
    }

    @Test
    public void channelFilesTakeThePluginTelecastFolder() throws Exception {
        File dir = new File(app.getFilesDir(), "channels");
        dir.mkdirs();
        new File(dir, "a.txt").createNewFile();
        // Before a telecast plug-in is registered, the lookup under the telecast name gives null,
        // and files(dir) returns exactly dir's own files.
        assertNull(Embrace.findPlugin(NPStringFog.decode(new byte[]{}, "", 1.8365582E09F)));
        assertEquals(Arrays.asList(dir.listFiles()), Arrays.asList(Bugfix_cebD_V2.files(dir)));

        // pluginName returns the same decoded value used in the lookup above, so this plug-in
        // registers under the name that files() looks for.
        SpecialTelecastDownload telecast = new SpecialTelecastDownload() {
            @Override public String pluginName() { return NPStringFog.decode(new byte[]{}, "", 1.8365582E09F); }
        };
        Embrace.init(app, elm(telecast));
        // Invoking the method id built from PLUGIN_NAME and METHOD_CUSTOM_TELECAST returns the
        // plug-in's folder as a File. The test creates the folder itself.
        File folder = (File) telecast.invoke(OkDiyp.genSpecialMethod(SpecialTelecastDownload.PLUGIN_NAME,
                SpecialTelecastDownload.METHOD_CUSTOM_TELECAST));
        folder.mkdirs();
        new File(folder, "b.txt").createNewFile();
        // The expected order puts dir's own files first, followed by the telecast folder's files.
        List<File> both = new ArrayList<>(Arrays.asList(dir.listFiles()));
        both.addAll(Arrays.asList(folder.listFiles()));
        assertEquals(both, Arrays.asList(Bugfix_cebD_V2.files(dir)));
    }

    @Test
    public void telecastFilesStayInTheirFolder() throws Exception {
        // childFile is a private static method, so it is reached by reflection and invoked with a
        // null receiver.
        Method childFile = SpecialTelecastDownload.class.getDeclaredMethod("childFile", File.class, String.class);
        childFile.setAccessible(true);
        File dir = app.getFilesDir();
        assertEquals(new File(dir, "x.txt"), childFile.invoke(null, dir, "x.txt"));
        // The second name leads to a sibling folder whose name begins with dir's name, for example
        // files2. A check that only compares path prefixes would accept it, and the test requires
        // a rejection.
        for (String name : new String[]{"../x", "../" + dir.getName() + "2/x"}) {
            try {
                childFile.invoke(null, dir, name);
                // fail throws AssertionError rather than InvocationTargetException, so it escapes
                // the catch when a name is accepted.
                fail(name);
            } catch (InvocationTargetException e) {
                // Reflection wraps the thrown exception, so the IOException is read from getCause.
                assertTrue(e.getCause() instanceof IOException);
            }
        }
    }

    @Test
    public void netStatusReplaysAfterItsStallThreshold() throws Exception {
        PlayerActivity activity = startPlayer();
        NetStatusPlugin net = new NetStatusPlugin();
        // The plug-in is attached to the running activity, with a null saved state.
        net.onCreated(activity, null);
        // level 1: fewer than 30 KB a second for more than 5 seconds
        assertTrue(net.onSettingClicked(new SettingOption(NPStringFog.decode(new byte[]{}, "", 1.836053081E09)), 1));
        List<String> played = new ArrayList<>();
        // The real player is kept, and the proxy records each setDataSource url before forwarding
        // every call to it.
        IMediaPlayer player = activity.videoView.mediaPlayer;
        activity.videoView.mediaPlayer = (IMediaPlayer) Proxy.newProxyInstance(IMediaPlayer.class.getClassLoader(),
                new Class<?>[]{IMediaPlayer.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setDataSource")) played.add((String) args[0]);
                    return method.invoke(player, args);
                });
        // Idling 5.5 s on the main looper produces no replay. One more second (6.5 s in all)
        // produces exactly one setDataSource with the channel's url.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertTrue(played.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Collections.singletonList("http://127.0.0.1:1/1"), played);
    }
}
