package progress.message.zclient;

public final class SessionConfig
{
    // Taken from Version, so the release name is written in one place only.
    public static final String RELEASE_NAME = Version.getReleaseName();
}
