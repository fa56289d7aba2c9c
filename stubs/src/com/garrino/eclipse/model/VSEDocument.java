/* Stand-in for the host editor plug-in: the Eclipse document of an editor part. */
package com.garrino.eclipse.model;

import org.eclipse.jface.text.Document;

public class VSEDocument extends Document
{
}
