/*
 * Data holder for one saved audio file: its display name, modification date, absolute path and a
 * playing flag.
 */
package recording;

import java.util.Date;

public class Recording {
	public String name;
	public Date created;
	public String path;
	public boolean isPlaying;

    public Recording(String name, Date created, String path) {
		super();
		this.name = name;
		this.created = created;
		this.path = path;
	}
}
