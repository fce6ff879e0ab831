/*
 * Uses reflection to check the base and maps R tables. Every nested type except styleable must
 * keep distinct ids inside one 16-bit block whose top byte is 0x7f, with no two types of a table
 * in the same block. Fields named alike in both tables must hold equal values. Each styleable
 * index must pick its own slot of its array, and that slot must hold the matching attr id.
 */
package resourceids;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class ResourceTablesTest {

	private static final Class<?>[] TABLES = { com.google.android.gms.base.R.class, com.google.android.gms.maps.R.class };

	/**
	 * Returns null when the table declares no nested class of that name; the styleable test needs
	 * both styleable and attr to be present.
	 */
	private static Class<?> type(Class<?> table, String name) {
		for (Class<?> type : table.getDeclaredClasses()) {
			if (type.getSimpleName().equals(name)) {
				return type;
			}
		}
		return null;
	}

	@Test
	public void eachTypeKeepsDistinctIdsInItsOwnBlock() throws IllegalAccessException {
		for (Class<?> table : TABLES) {
			// This map is rebuilt for each table, so the two tables may reuse the same block
			// numbers.
			Map<Integer, String> typeOfBlock = new HashMap<>();
			for (Class<?> type : table.getDeclaredClasses()) {
				// Styleable holds int arrays and small indexes rather than ids, so it follows none
				// of these block rules.
				if (type.getSimpleName().equals("styleable")) {
					continue;
				}
				String where = type.getName();
				Integer block = null;
				Set<Integer> ids = new HashSet<>();
				for (Field field : type.getDeclaredFields()) {
					int id = field.getInt(null);
					// The first field fixes the block: id 0x7f0a0003 gives block 0x7f0a, whose top
					// byte 0x7f is checked, and that block is recorded so a later type landing on
					// 0x7f0a fails.
					if (block == null) {
						block = id >>> 16;
						assertEquals(where + " block", 0x7f, block >>> 8);
						String other = typeOfBlock.put(block, where);
						assertNull(where + " shares its block with " + other, other);
					}
					assertEquals(where + "." + field.getName() + " block", (int) block, id >>> 16);
					assertTrue(where + "." + field.getName() + " repeats an id", ids.add(id));
				}
			}
		}
	}

	@Test
	public void bothTablesAgreeOnEveryNameTheyShare() throws IllegalAccessException {
		for (Class<?> baseType : TABLES[0].getDeclaredClasses()) {
			Class<?> mapsType = type(TABLES[1], baseType.getSimpleName());
			// Only names declared in base are visited, so types and fields found only in maps are
			// never compared.
			if (mapsType == null) {
				continue;
			}
			for (Field baseField : baseType.getDeclaredFields()) {
				Field mapsField;
				try {
					mapsField = mapsType.getDeclaredField(baseField.getName());
				} catch (NoSuchFieldException absent) {
					continue;
				}
				String where = baseType.getSimpleName() + "." + baseField.getName();
				// Styleable arrays are compared element by element, and every other field is read
				// as an int.
				if (baseField.getType() == int[].class) {
					assertArrayEquals(where, (int[]) baseField.get(null), (int[]) mapsField.get(null));
				} else {
					assertEquals(where, baseField.getInt(null), mapsField.getInt(null));
				}
			}
		}
	}

	@Test
	public void eachStyleableIndexPicksItsOwnAttribute() throws Exception {
		for (Class<?> table : TABLES) {
			Class<?> styleable = type(table, "styleable");
			Class<?> attr = type(table, "attr");
			Map<String, Set<Integer>> picked = new HashMap<>();
			for (Field field : styleable.getDeclaredFields()) {
				if (field.getType() == int[].class) {
					continue;
				}
				String where = styleable.getName() + "." + field.getName();
				// MapAttrs_mapType splits at its first underscore into the array MapAttrs and the
				// attribute mapType, so an array name containing an underscore would split
				// wrongly.
				String arrayName = field.getName().substring(0, field.getName().indexOf('_'));
				String attrName = field.getName().substring(arrayName.length() + 1);
				int[] array = (int[]) styleable.getField(arrayName).get(null);
				int index = field.getInt(null);
				assertTrue(where + " lies outside " + arrayName, index >= 0 && index < array.length);
				if (!picked.containsKey(arrayName)) {
					picked.put(arrayName, new HashSet<Integer>());
				}
				assertTrue(where + " picks a slot taken already", picked.get(arrayName).add(index));
				// Attributes prefixed android_ are not looked up in attr; their slot only has to
				// hold a value below 0x7f000000.
				if (attrName.startsWith("android_")) {
					assertTrue(where + " picks no platform id", array[index] < 0x7f000000);
				} else {
					assertEquals(where, attr.getField(attrName).getInt(null), array[index]);
				}
			}
		}
	}
}
