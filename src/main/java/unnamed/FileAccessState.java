/*
 * Names three access states: reading, writing and closed.
 */
package unnamed;

public enum FileAccessState
{
	READING,
	WRITING,
	CLOSED
}
