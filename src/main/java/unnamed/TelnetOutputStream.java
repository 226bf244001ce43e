/*
 * Wraps a TelnetClient's output so that each byte written passes through write(int), which escapes
 * it under the client's lock. The array forms delegate to write(int). flush and close act on the
 * client's stream directly.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.telnet.TelnetClient;
import org.apache.commons.net.telnet.TelnetCommand;
import org.apache.commons.net.telnet.TelnetOption;

/**
 * Output stream over a telnet connection. Writes are synchronized on the client,
 * 0xFF bytes are doubled and, while the BINARY option is enabled, a CR is followed by LF.
 */
public final class TelnetOutputStream extends OutputStream {

    private final TelnetClient telnet;
    private final boolean enabled;
    private boolean lastWasCarriageReturn;

    public TelnetOutputStream(TelnetClient telnet) {
        this.lastWasCarriageReturn = false;
        this.enabled = true;
        this.telnet = telnet;
    }

    @Override
    public final void write(int value) throws IOException {
        synchronized (telnet) {
            // Masking turns a signed byte into 0 to 255, for example byte -1 becomes 255, which
            // equals IAC and is therefore doubled.
            value &= 255;
            if (telnet.getLocalOptionState(TelnetOption.BINARY)) {
                // The LF owed for the previous CR is written first. If the new byte is itself an
                // LF it is consumed, so CR LF goes out once and not as CR LF LF.
                if (lastWasCarriageReturn) {
                    telnet.getOutputStream().write(10);
                    if (value == 10) {
                        lastWasCarriageReturn = false;
                        return;
                    }
                }

                lastWasCarriageReturn = false;
                switch (value) {
                    case 13:
                        telnet.getOutputStream().write(13);
                        // LF is deferred until the next write call, so a CR written last stays
                        // unpaired until another byte follows, even after flush.
                        lastWasCarriageReturn = true;
                        break;
                    case TelnetCommand.IAC:
                        telnet.getOutputStream().write(TelnetCommand.IAC);
                        telnet.getOutputStream().write(TelnetCommand.IAC);
                        break;
                    default:
                        telnet.getOutputStream().write(value);
                }
            } else if (value == TelnetCommand.IAC) {
                telnet.getOutputStream().write(value);
                telnet.getOutputStream().write(TelnetCommand.IAC);
            } else {
                telnet.getOutputStream().write(value);
            }
        }
    }

    @Override
    public final void write(byte[] buffer) throws IOException {
        this.write(buffer, 0, buffer.length);
    }

    @Override
    public final void write(byte[] buffer, int offset, int length) throws IOException {
        synchronized (telnet) {
            // Holding the lock across the whole buffer keeps bytes from other threads from
            // interleaving. The nested lock in write(int) is reentrant.
            while (length-- > 0) {
                this.write(buffer[offset++]);
            }
        }
    }

    @Override
    public final void flush() throws IOException {
        telnet.getOutputStream().flush();
    }

    @Override
    public final void close() throws IOException {
        telnet.getOutputStream().close();
    }
}
