package unnamed;

/**
 * Created by GameUtil; nothing in the program stores anything in it.
 */
public final class Cache {
}
