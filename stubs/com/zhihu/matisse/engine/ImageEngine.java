// Stand-in for Matisse (com.zhihu.matisse): the thumbnail loader type; the system picker draws its own thumbnails.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
