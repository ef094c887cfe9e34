/*
 * The start (stubs/host): run by README's start command, `mvn test -Dtest=AppLauncher`. It starts
 * the server stand-in on 127.0.0.1, does the device's part (Host.setUp), launches MainActivity in
 * Robolectric as a user's tap on the launcher icon would, lets StartupTask finish, prints what the
 * main screen shows and writes a PNG of it to target/main-screen.png.
 */
package standin;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import in.solravel.allhindiradios.MainActivity;
import in.solravel.allhindiradios.R;

import java.io.FileOutputStream;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h800dp")
public class AppLauncher {
    @Test
    public void start() throws Exception {
        RadioServer server = new RadioServer(Path.of(System.getProperty("stubs.dir"), "server", "data")).start();
        Host.setUp(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // StartupTask runs on a background thread; the screen updates arrive on the main looper.
        for (int i = 0; i < 100 && (MainActivity.listItems.isEmpty() || MainActivity.navMenu.getItem(4).getTitle() == null); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        Thread.sleep(1500);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Server stand-in: " + server.address);
        System.out.println("Toolbar: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        Menu drawer = MainActivity.navMenu;
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < drawer.size(); i++) items.append(i == 0 ? "" : " | ").append(drawer.getItem(i).getTitle());
        System.out.println("Drawer: " + items);
        ListView list = activity.findViewById(R.id.list);
        System.out.println("Stations (" + list.getAdapter().getCount() + "):");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("  " + ((TextView) row.findViewById(R.id.item)).getText()
                    + "  " + ((TextView) row.findViewById(R.id.textView1)).getText());
        }
        System.out.println("Now playing bar: " + ((TextView) activity.findViewById(R.id.tvTitle1)).getText()
                + " / " + ((TextView) activity.findViewById(R.id.tvSubTitle1)).getText());

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/main-screen.png");
        server.stop();
    }
}
