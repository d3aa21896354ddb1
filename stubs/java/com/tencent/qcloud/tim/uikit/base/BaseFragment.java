// Stand-in for TUIKit's class of the same name (the project's customised TUIKit 5.x fork is served nowhere):
// a small working replacement on the in-memory IM service (com.tencent.imsdk.v2.V2TIMManager).
package com.tencent.qcloud.tim.uikit.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
