/*
 * Subclasses FileProvider unchanged; ShareFileProviderManager calls its inherited static
 * getUriForFile.
 */
package jupiter.android.io;

import androidx.core.content.FileProvider;

public class ShareFileProvider extends FileProvider
{
}
