/*
 * Holds one server certificate as PEM text in a single shared object that callers reach through
 * getInstance. The first call to getInstance runs the private constructor, which fills the public
 * certificate field. Every later call returns that same object, so all callers read, and can
 * change, the same certificate string.
 */
package get.follower.follow4follow.instagram.like4like.plugin.security;

/**
 * Because the constructor is private, getInstance is the only way to get an object, and it only
 * ever makes one.
 */
public class CertificateStore {
    private static CertificateStore instance;

    private final String certPart1 = "BgNVBAcTB1NhbGZvcmQxGDAWBgNVBAoTD1NlY3RpZ28gTGltaXRlZDE3MDUGA1UE\n";
    private final String certPart2 = "Haswha6vsC6eep3BwEIc4gLw6uBK0u+QDrTBQBbwb4VCSmT3pDCg/r8uoydajotY\n";
    private final String certPart3 = "HAc/DVL17e8vgg8CAwEAAaOB9DCB8TAfBgNVHSMEGDAWgBStvZh6NLQm9/rEJlTv\n";
    private final String certPart4 = "E0S3ySvdQwAl+mG5aWpYIxG3pzOPVnVZ9c0p10a3CitlttNCbxWyuHv77+ldU9U0\n";
    private final String certPart5 = "BgNVBAMTEWFwaS5nYWluZm9sbG93Lm1lMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8A\n";
    private final String certPart6 = "ld1elJpdi9NBx78ywUMk6oLMpjJeNA45S6Ag+rIPfH911NSNgGba/DIVZS2PrKx8\n";
    private final String certPart7 = "A1UdJQQWMBQGCCsGAQUFBwMBBggrBgEFBQcDAjAbBgNVHSAEFDASMAYGBFUdIAAw\n";
    private final String certPart8 = "gYgxCzAJBgNVBAYTAlVTMRMwEQYDVQQIEwpOZXcgSmVyc2V5MRQwEgYDVQQHEwtK\n";
    private final String certPart9 = "ChMPU2VjdGlnbyBMaW1pdGVkMTcwNQYDVQQDEy5TZWN0aWdvIFJTQSBEb21haW4g\n";
    private final String certPart10 = "fdlpMQSEMA4GA1UdDwEB/wQEAwIFoDAMBgNVHRMBAf8EAjAAMB0GA1UdJQQWMBQG\n";
    private final String certPart11 = "hQFQ1mzebMCSd6iCOYk5/hITk494u3VcuIY9ymPVAiEA6YT9wDFZpOeZxGjFwHS9\n";
    // Server certificate in PEM form
    public String certificate = "";

    /**
     * Field initializers run before this body, so the empty-string default of certificate is
     * always replaced before any caller can see the object.
     */
    private CertificateStore() {
        // The text is built from a header line, base64 body lines of 64 characters each ending in
        // a newline, a shorter last body line, and a footer with no trailing newline. Any parser
        // reading this value depends on that exact layout, so edits must keep the line breaks and
        // the header and footer text unchanged.
        certificate = "-----BEGIN CERTIFICATE-----\n" +
                "MIIGdzCCBV+gAwIBAgIRAOqXIbyqVNi6WxlPsCtFWGAwDQYJKoZIhvcNAQELBQAw\n" +
                "gY8xCzAJBgNVBAYTAkdCMRswGQYDVQQIExJHcmVhdGVyIE1hbmNoZXN0ZXIxEDAO\n" +
                "BgNVBAcTB1NhbGZvcmQxGDAWBgNVBAoTD1NlY3RpZ28gTGltaXRlZDE3MDUGA1UE\n" +
                "AxMuU2VjdGlnbyBSU0EgRG9tYWluIFZhbGlkYXRpb24gU2VjdXJlIFNlcnZlciBD\n" +
                "QTAeFw0xOTEwMjkwMDAwMDBaFw0yMTEwMjgyMzU5NTlaMFMxITAfBgNVBAsTGERv\n" +
                "bWFpbiBDb250cm9sIFZhbGlkYXRlZDEUMBIGA1UECxMLUG9zaXRpdmVTU0wxGDAW\n" +
                "BgNVBAMTD2FwaS5zb2xvdGVjaC5tZTCCASIwDQYJKoZIhvcNAQEBBQADggEPADCC\n" +
                "AQoCggEBAJn7gophVgGMik22IS3YpUihDOhl0STbP3G+EFMh0UoVUsZaBsHN+nJY\n" +
                "WW9rBSykPseMELS6XuPMBFzVO9wUPJfCaj/dsBhvWlepE3Vc6vfFWtuL6Nn32HSm\n" +
                "clkbCAQPPS4B4CRRfH/ZP92LLifmRJUoAwvi9beLPbRwRwOjUsBvvHdY77V45smw\n" +
                "KGm/P5fuQ3X0sJuKX3oyM8FFIM5pXxcDLp1gxz4zfnKc7WI5NBiHAfMUhqU+f+a8\n" +
                "gDU0Z0OIGUe/lzcNvoOEVg4m1nUkWv+0KuwEXibMcsobDGkpsXDtcTr1Rj1Zw23W\n" +
                "ufmnYJoYYjp8G1sbfsJ/8QskHMPrT8cCAwEAAaOCAwcwggMDMB8GA1UdIwQYMBaA\n" +
                "FI2MXsRUrYrhd+mb+ZsF4bgBjWHhMB0GA1UdDgQWBBTn3gKbXTXINRNiXWnLVyME\n" +
                "9vnTpDAOBgNVHQ8BAf8EBAMCBaAwDAYDVR0TAQH/BAIwADAdBgNVHSUEFjAUBggr\n" +
                "BgEFBQcDAQYIKwYBBQUHAwIwSQYDVR0gBEIwQDA0BgsrBgEEAbIxAQICBzAlMCMG\n" +
                "CCsGAQUFBwIBFhdodHRwczovL3NlY3RpZ28uY29tL0NQUzAIBgZngQwBAgEwgYQG\n" +
                "CCsGAQUFBwEBBHgwdjBPBggrBgEFBQcwAoZDaHR0cDovL2NydC5zZWN0aWdvLmNv\n" +
                "bS9TZWN0aWdvUlNBRG9tYWluVmFsaWRhdGlvblNlY3VyZVNlcnZlckNBLmNydDAj\n" +
                "BggrBgEFBQcwAYYXaHR0cDovL29jc3Auc2VjdGlnby5jb20wLwYDVR0RBCgwJoIP\n" +
                "YXBpLnNvbG90ZWNoLm1lghN3d3cuYXBpLnNvbG90ZWNoLm1lMIIBfwYKKwYBBAHW\n" +
                "eQIEAgSCAW8EggFrAWkAdgB9PvL4j/+IVWgkwsDKnlKJeSvFDngJfy5ql2iZfiLw\n" +
                "1wAAAW4WUMz7AAAEAwBHMEUCICGZM5Tx5rxCRmlWK+BwBc1L0Dwt7Qp+Qvl07hZD\n" +
                "IN4kAiEA4cIZC8h/hHAcU5DR0unZ4IWj0MFbk2uV1a09s+PHW9EAdwBElGUusO7O\n" +
                "r8RAB9io/ijA2uaCvtjLMbU/0zOWtbaBqAAAAW4WUMy1AAAEAwBIMEYCIQC2DRuP\n" +
                "hsGf58vzPk4TEg18rsPH7W9xW2DbBoQqxUTwnAIhAI74jvtSOal0VTEkTOGcOWqB\n" +
                "4jN6TqME3pnxyDVBvkSnAHYAVYHUwhaQNgFK6gubVzxT8MDkOHhwJQgXL6OqHQcT\n" +
                "0wwAAAFuFlDMjAAABAMARzBFAiEAoOjHK9HR9BLwTQsUY8nsxvEJC4so9sQ3F9s8\n" +
                "h+qOUKACIDQoihG3xQ4xe0VFz4IdbBqW7BgCPhsTGUZHo1O3PBjuMA0GCSqGSIb3\n" +
                "DQEBCwUAA4IBAQDM77YQDiy7fsV7Ys5gjqJ9X9H1ZGvLZaTEHLprnQEHMkJYmi++\n" +
                "5y5OFrf2LJkWTrgl+mpdvc+OpvzplO3gkV/vtNZWIMbks3/IxAFA4mAZN8KQvm8n\n" +
                "3a4g8Sb60M0GWTpAEFjIZxElGiKgE1CR8wfc8cO1AFrV/qw9c8aW2EuNWh4nj/Lz\n" +
                "UbrUbnnaDYVIMVDGRTM9NH6Efo+DuAsK4IT7vQmIYWEl5pVRJYD5VAY+NdSK/zs5\n" +
                "g630hVXe6yivO6o+HbxWTdmYaXNzWd6DEvOCou0sxkasUbDVUYz8+bwEIT+JPIoa\n" +
                "Rpu2OzA3kw+zw5H8/Yxn1ujMjETMaeUXu3/i\n" +
                "-----END CERTIFICATE-----";
    }

    /**
     * On the first call, instance is null, so a new object is built and kept in the static field.
     * On every later call the stored object is returned, so the PEM text is concatenated only once
     * per class load.
     */
    public static CertificateStore getInstance() {
        if (instance == null){
            instance = new CertificateStore();
        }
        // The result is never null. Since certificate is public and not final, a new value
        // assigned through any returned reference is what every other caller then reads.
        return instance;
    }

}
