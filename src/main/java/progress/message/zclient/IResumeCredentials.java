package progress.message.zclient;

/**
 * What a client presents to resume an earlier connection.
 */
public interface IResumeCredentials
{
    long getResumeSocketId();

    long getClientResumeSeqNr();
}
