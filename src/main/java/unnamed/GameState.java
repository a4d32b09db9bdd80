package unnamed;

/**
 * State shared by the screens: mode 0 is the open confirm dialog and -1 none; screen is the
 * level screen's phase; subState and selection belong to the open menu.
 */
public final class GameState {
    public static int mode = -1;
    public static int screen;
    public static int subState = -1;
    public static int selection;
}
