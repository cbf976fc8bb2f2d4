// Stand-in for the short video content SDK (stubs/, not the content service): called members only.
package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

/**
 * Only request-start, request-success and play fire here, from DrawFragment's resume; the SDK also
 * reports pauses, pages, clicks.
 */
public interface IDPDrawListener {
    void onDPRequestStart(Map<String, Object> map);

    void onDPRequestSuccess(List<Map<String, Object>> list);

    void onDPRequestFail(int code, String msg, Map<String, Object> map);

    void onDPVideoPlay(Map<String, Object> map);

    void onDPVideoPause(Map<String, Object> map);

    void onDPVideoContinue(Map<String, Object> map);

    void onDPVideoOver(Map<String, Object> map);

    void onDPVideoCompletion(Map<String, Object> map);

    void onDPPageChange(int index);

    void onDPClose();

    void onDPPageStateChanged(DPPageState state);

    void onDPReportResult(boolean success);

    void onDPReportResult(boolean success, Map<String, Object> map);

    void onDPClickLike(boolean like, Map<String, Object> map);

    void onDPClickComment(Map<String, Object> map);

    void onDPClickAvatar(Map<String, Object> map);

    void onDPClickAuthorName(Map<String, Object> map);

    void onDPClickShare(Map<String, Object> map);
}
