/*
 * A FileFilter that accepts a file only if it is a directory; the held FileHelper takes no part in
 * the decision.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

import org.torbemex.groovecloud.utils.FileHelper;

public final class DirectoryFilter implements FileFilter
{
	final FileHelper helper;
	
	public DirectoryFilter(final FileHelper helper)
	{
		this.helper = helper;
	}
	
    public final boolean accept(final File file) { return file.isDirectory(); }
}
