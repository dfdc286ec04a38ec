// Stand-in for the host platform's XfyObject, the base class of the plug-in's objects.
package com.telrivia.place;

public class XfyObject {
}
