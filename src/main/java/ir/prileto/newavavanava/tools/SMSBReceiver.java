/*
 * An empty class that declares no fields or methods.
 */
package ir.prileto.newavavanava.tools;

public class SMSBReceiver {
}
