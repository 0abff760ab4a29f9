package com.scottyab.rootbeer;

/**
 * rootbeer-lib keeps its path tables in the package-private {@code Const}; SecurityGuard reads them
 * from here (same package as the library's class).
 */
public final class RootBeerConst {
    public static final String[] pathsThatShouldNotBeWritable = Const.pathsThatShouldNotBeWritable;

    private RootBeerConst() {}

    public static String[] getPaths() {
        return Const.getPaths();
    }
}
