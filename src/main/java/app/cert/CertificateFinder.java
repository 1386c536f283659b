/*
 * Declares one lookup that maps a given X509 certificate to a certificate the implementation
 * chooses.
 */
package app.cert;

import java.security.cert.X509Certificate;

public interface CertificateFinder {
    X509Certificate findByIssuerAndSignature (X509Certificate cert);
}
