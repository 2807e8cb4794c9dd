package com.talrirex.minenavi.tts;

/**
 * Describes one voice role; language and fileName are package-private and fileName is what setRole
 * passes to native code.
 */
public class TTSRoleDescription {

    private String mFileName;

    /**
     * 返回 TTSRoleDescription 中 mLanguage
     * @return TTS播放语言
     */
    int getLanguage() {
        return mLanguage;
    }

    private int mLanguage;

    /**
     * 返回 TTSRoleDescription 中 mName
     * @return TTS播报角色描述信息
     */
    public String getName() {
        return mName;
    }

    /**
     * 返回 TTSRoleDescription 中 mFileName
     * @return TTS语音播报的文件名
     */
    String getFileName() {
        return mFileName;
    }

    /**
     * 返回 TTSRoleDescription 中 mPriority
     * @return TTSRoleDescription 中 mPriority priority 优先级
     */
    public int getPriority() {
        return mPriority;
    }

    private String mName;

    private int mPriority;

    /**
     * The constructor is package-private, so roles come from this package and enumTTSRoles; the
     * default role uses language 1, name "默认", null file, priority 0.
     */
    TTSRoleDescription(int language, String name, String fileName, int param_Priority) {
        this.mLanguage = language;
        this.mName = name;
        this.mFileName = fileName;
        this.mPriority = param_Priority;
    }

    @Override
    public String toString() {
        return "TTSRoleDescription [mLanguage=" + mLanguage + ", mName=" + mName
                + ", mFileName=" + mFileName
                + ", mPriority=" + mPriority + "]";
    }

}
