/*
 * Captures what each Version.main prints by replacing System.out with a byte buffer and restoring
 * it in finally even if main throws. Line separators are turned into \n so the expected strings
 * hold on any platform.
 */
package progress.message.zclient;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class VersionTest
{
    private static String printed(Runnable main)
    {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush is on so every println reaches the buffer before it is read.
        System.setOut(new PrintStream(bytes, true));
        try
        {
            main.run();
        }
        finally
        {
            System.setOut(out);
        }
        // toString decodes with the platform charset, which matches how PrintStream encoded the
        // output.
        return bytes.toString().replace(System.lineSeparator(), "\n");
    }

    @Test
    public void sdfVersionPrintsMakeLines()
    {
        assertEquals("MAJOR_VERSION=10\nMINOR_VERSION=0.13\nBUILD_NUMBER=108\n",
                     printed(() -> com.bradetec.sdf.Version.main(new String[0])));
    }

    @Test
    public void clientVersionPrintsMakeLinesWithoutUnsetRevision()
    {
        assertEquals("MAJOR_VERSION=10\nMINOR_VERSION=0.13\nBUILD_NUMBER=134\n",
                     printed(() -> Version.main(new String[0])));
    }
}
