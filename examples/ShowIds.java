/*
 * Prints a few resource ids from the base and maps R tables, each as a name padded to 42 columns
 * followed by the id in hex.
 */
import com.google.android.gms.base.R;

/** Reads a few ids from both tables by static reference, as their callers do, and prints them in hex. */
public class ShowIds {

	public static void main(String[] args) {
		show("base string.app_name", R.string.app_name);
		show("base drawable.icon", R.drawable.icon);
		show("maps layout.main", com.google.android.gms.maps.R.layout.main);
		show("maps bool.abc_action_bar_embed_tabs", com.google.android.gms.maps.R.bool.abc_action_bar_embed_tabs);
		// Reads the MapAttrs array at the slot named by MapAttrs_mapType, so this prints the
		// attribute id stored there rather than the index.
		show("maps styleable.MapAttrs[MapAttrs_mapType]",
				com.google.android.gms.maps.R.styleable.MapAttrs[com.google.android.gms.maps.R.styleable.MapAttrs_mapType]);
	}

	private static void show(String name, int id) {
		// %08x shows an int as eight unsigned hex digits, negative ones included.
		System.out.printf("%-42s 0x%08x%n", name, id);
	}
}
