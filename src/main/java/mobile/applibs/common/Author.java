package mobile.applibs.common;

/**
* Contains the list of the constants that will be used as code-authors
* values in the script log file.
*/
public final class Author {
	/**
	 * The log shows each constant's value, not its name.
	 */
	public static final String ALEKSANDR_LEONTIEV = "Anna Smith";
	public static final String ALEXEY_VASILEV = "Boris Brown";
	public static final String ALFIRA_FAYZRAHMANOVA = "Clara Green";
	public static final String EVGENUA_VORONCHIHINA = "Dora White";
	public static final String NIKITA_MERINOV = "Egor Black";
	public static final String SERGEY_KOMAROV = "Fedor Gray";
}
