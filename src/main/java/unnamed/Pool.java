package unnamed;

/**
 * Created by GameUtil; nothing in the program takes anything from it.
 */
public final class Pool {
}
