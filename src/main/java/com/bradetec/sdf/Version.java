package com.bradetec.sdf;

/**
 * Version number info for SDF product
 */
public final class Version {

    /**
     * Keep these numbers in step with RELEASE_NAME by hand; nothing derives one from the other.
     */
    static final short MAJOR_VERSION     =  10;
    static final byte  MINOR_VERSION     =  0;
    static final byte  POINT_VERSION     =  13;


    static final int BUILD_NUMBER        = 108;

    // The name of the product.
    static final String PRODUCT_NAME     = "SDF";

    // the full version string
    static String RELEASE_NAME = "10.0.13";

    // Main -- output easy-to-parse (GNU-make friendly)
    //         substitution strings
    public static void main(String[] args) {
        System.out.println("MAJOR_VERSION=" + getMajorVersion());
        // Minor and point are printed as one value, e.g. MINOR_VERSION=0.13.
        System.out.println("MINOR_VERSION=" + getMinorVersion() + "." + getPointVersion());
        System.out.println("BUILD_NUMBER=" + BUILD_NUMBER);
    }


    /** Get the version text. */
    public static String getVersionText() {
        // Gives e.g. "Release 10.0.13 Build Number 108".
        return "Release " + RELEASE_NAME + " Build Number " + getBuildNumber();
    }

    public static int getMajorVersion()
    {
        return MAJOR_VERSION;
    }
    public static int getMinorVersion()
    {
        return MINOR_VERSION;
    }
    public static String getPointVersion()
    {
        return String.valueOf(POINT_VERSION);
    }
    public static int getBuildNumber()
    {
        return BUILD_NUMBER;
    }
    public static String getProductName()
    {
        return PRODUCT_NAME;
    }
}
