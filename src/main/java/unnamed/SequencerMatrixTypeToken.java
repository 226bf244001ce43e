/*
 * A Gson TypeToken subclass that captures ArrayList<SequencerMatrixElement> as a generic type for
 * deserialization; the held Sequencer plays no part in the captured type.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.torbemex.groovecloud.json.SequencerMatrixElement;
import org.torbemex.groovecloud.sequencer.Sequencer;

public final class SequencerMatrixTypeToken
		extends
			TypeToken<ArrayList<SequencerMatrixElement>>
{
	final Sequencer sequencer;
	
	public SequencerMatrixTypeToken(final Sequencer sequencer)
	{
		super();
		this.sequencer = sequencer;
	}
}
