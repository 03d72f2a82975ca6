/*
 * Stands in for a phone starting the app: launches it under Robolectric (see App) and runs the steps read from
 * the file named by the system property start.steps, else from standard input, one a line; prints the screen
 * after the last. Run by stubs/start.sh through host.Launch; not a test of the suite (no Test in its name).
 */
package host;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = App.SCREEN)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws IOException {
        String file = System.getProperty("start.steps");
        App app = App.start();
        try (BufferedReader in = new BufferedReader(file == null || file.isEmpty()
                ? new InputStreamReader(System.in) : new FileReader(file))) {
            for (String line; (line = in.readLine()) != null; ) {
                try {
                    app.step(line);
                } catch (RuntimeException e) {   // an uncaught exception ends the app, as on Android
                    App.out.println("the app stopped: " + e);
                    e.printStackTrace(App.out);
                    return;
                }
            }
            app.settle();
            App.out.print(app.screen());
        }
    }
}
