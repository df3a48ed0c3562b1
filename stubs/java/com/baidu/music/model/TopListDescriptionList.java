/* Stand-in for the Baidu music SDK's TopListDescriptionList (a listener parameter type only; the stand-in sends none). */
package com.baidu.music.model;

public class TopListDescriptionList {
}
