/*
 * Stands in for the phone's launcher: runs host.Start (the app under Robolectric) with the steps file given as
 * the first argument, or standard input, and ends the process when it is done (the app's own threads would keep
 * it alive). Robolectric's own line for every broadcast it delivers is left out of standard error.
 */
package host;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class Launch {
    public static void main(String[] args) {
        if (args.length > 0) {
            System.setProperty("start.steps", args[0]);
        }
        PrintStream err = System.err;
        System.setErr(new PrintStream(new OutputStream() {
            private final ByteArrayOutputStream line = new ByteArrayOutputStream();

            @Override
            public synchronized void write(int b) {
                line.write(b);
                if (b == '\n') {
                    String s = line.toString();
                    if (!s.startsWith("Intent = ") || !s.contains("Matching wrappers")) {
                        err.print(s);
                    }
                    line.reset();
                }
            }
        }, true));
        Result r = new JUnitCore().run(Start.class);
        for (Failure f : r.getFailures()) {
            System.out.println("the start failed: " + f.getMessage());
            System.out.println(f.getTrace());
        }
        System.out.flush();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
