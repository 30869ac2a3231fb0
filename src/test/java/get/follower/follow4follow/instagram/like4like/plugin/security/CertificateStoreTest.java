/*
 * Checks that the PEM text in the certificate field of the CertificateStore singleton decodes as
 * an X.509 certificate whose subject carries the expected common name.
 */
package get.follower.follow4follow.instagram.like4like.plugin.security;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import org.junit.Test;

public class CertificateStoreTest {

    @Test
    public void certificateParsesAsTheServersX509Certificate() throws Exception {
        // US-ASCII is enough because PEM is base64 text between header lines, and
        // generateCertificate accepts this text form as well as DER.
        byte[] pem = CertificateStore.getInstance().certificate.getBytes(StandardCharsets.US_ASCII);
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(pem));
        // getName() gives the RFC 2253 form, written "CN=" with no space. contains() also passes
        // when that common name is only part of a longer subject.
        assertTrue(certificate.getSubjectX500Principal().getName().contains("CN=api.solotech.me"));
    }
}
