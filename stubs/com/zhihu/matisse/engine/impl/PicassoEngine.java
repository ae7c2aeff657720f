// Stand-in for Matisse (com.zhihu.matisse): the Picasso thumbnail loader; the system picker draws its own thumbnails.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class PicassoEngine implements ImageEngine {
}
