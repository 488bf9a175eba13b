package openinstall;

/**
 * APK signing information: the signing block (absent when the APK has none) and the end of central
 * directory record
 */
public class ApkSigningInfo
{
    private final SigningBlock signingBlock;
    private final EocdRecord eocd;

    public ApkSigningInfo(EocdRecord eocd)
    {
        this(null, eocd);
    }

    public ApkSigningInfo(SigningBlock signingBlock, EocdRecord eocd)
    {
        this.signingBlock = signingBlock;
        this.eocd = eocd;
    }

    /**
     * Stores the channel bytes in the signing block. Without a block there is nowhere to put them,
     * so nothing changes.
     */
    public void setChannelData(byte[] data)
    {
        if (signingBlock != null)
            signingBlock.setChannelData(data);
    }

    public SigningBlock getSigningBlock()
    {
        return signingBlock;
    }

    public EocdRecord getEocd()
    {
        return eocd;
    }
}
