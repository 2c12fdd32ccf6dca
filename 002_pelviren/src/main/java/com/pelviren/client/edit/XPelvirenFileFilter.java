/*
 * Limits a Swing file chooser to files whose lowercased names end with one of the given
 * extensions, while always showing directories. When no description is supplied, one is made from
 * the first extension and a fixed suffix.
 */
package com.pelviren.client.edit;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class XPelvirenFileFilter
    extends FileFilter {

  private static String descriptionSuffix;

  static
  {
    // decode the XOR-encoded description suffix
    char[] d = "".toCharArray();
    for (int b = 0; b < d.length; b++)
    {
      d[b] ^=
          "Q\u001FM$;".charAt(b % 5);
    }
    descriptionSuffix = new String(d).intern();
  }
  public String getDescription()
  {
    return this.description;
  }
  public String[] extensions = null;

  public String description = null;

  public XPelvirenFileFilter(String extension) {
    this(new String[] {extension}, null);
  }

  /**
   * Extensions are stored lowercased so that accept can compare them with lowercased file names.
   * With a null description, an empty extensions array throws on extensions[0].
   */
  public XPelvirenFileFilter(String[] extensions, String description) {
    this.extensions = new String[extensions.length];
    for (int i = extensions.length - 1; i >= 0; i--)
    {
      this.extensions[i] = extensions[i].toLowerCase();
    }
    if (description == null)
    {
      description = extensions[0] + descriptionSuffix;
    }
    this.description = description;
  }

  public boolean accept(File f) {
    // Directories are accepted so that the user can still browse into them.
    if (f.isDirectory())
    {
      return true;
    }
    String s = f.getName().toLowerCase();

    for (int i = extensions.length - 1; i >= 0; i--)
    {
      // Each extension is matched as a plain suffix, so whether a leading dot is required depends
      // on what the caller passed in.
      if (s.endsWith(extensions[i]))
      {
        return true;
      }
    }
    return false;
  }


}
