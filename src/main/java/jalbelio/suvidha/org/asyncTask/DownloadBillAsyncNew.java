/*
 * Declares an empty class with no fields or methods.
 */
package jalbelio.suvidha.org.asyncTask;

public class DownloadBillAsyncNew
{
}
