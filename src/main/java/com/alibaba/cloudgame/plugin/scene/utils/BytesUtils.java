package com.alibaba.cloudgame.plugin.scene.utils;

public class BytesUtils {
    /**
     * 搜索消息中是否存在目标byte字符，
     * 例如判定包中是否存在一个char的数据等
     *
     * @param src   searched bytes
     * @param dest  bytes to find
     * @param start first index to check
     * @param end   end of the searched range, exclusive
     * @return index of the first match, or -1 if there is none
     */
    public static int getByteIndexOf(byte[] src, byte[] dest, int start, int end){
        // -1 is also returned for null or empty input.
        int ret = -1;
        if (src == null || dest == null || src.length == 0 || dest.length == 0) {
            return ret;
        }
        // end is clamped to src.length, but start is not checked, so a negative start throws.
        if (end > src.length) {
            end = src.length;
        }
        for (int i = start; i < end; i++){
            int j = 0;
            // A match must fit wholly before end, so a pattern crossing end is never reported;
            // e.g. end 5 and a 3-byte dest only match at i up to 2.
            if (src[i] == dest[j] && (i + dest.length) <= end) {
                j++;
                while (j < dest.length) {
                    if(src[i + j] != dest[j]){
                        break;
                    }
                    j++;
                }
                if (j == dest.length) {
                    return i;
                }
            }
        }
        return ret;
    }

}
