/*
 * Holds, in one lazily created instance, the data a profile editing flow shares between screens:
 * the user being edited, its privacy settings and the speciality and language lists. Values are
 * plain instance fields set and read through the accessors, and lists are kept as the references
 * passed in.
 */
package com.norroria.tutjdut.RuntimeStorages.Singletons;

import com.norroria.tutjdut.Models.Privacy;
import com.norroria.tutjdut.Models.SettingsLanguage;
import com.norroria.tutjdut.Models.User.User;
import com.norroria.tutjdut.Models.Vacancies.Speciality;

import java.util.List;

public class EditProfile {
    /**
     * Created on the first getInstance call and never reset here, so stored values stay until a
     * setter overwrites them.
     */
    private static EditProfile instance = null;

    private User me;
    private Privacy privacy;
    private List<Speciality> specialities;
    private List<SettingsLanguage> languages;

    private EditProfile() {}

    public static EditProfile getInstance() {
        if(instance == null) {
            instance = new EditProfile();
        }
        return instance;
    }

    public User getMe() {
        return me;
    }

    public void setMe(User me) {
        this.me = me;
    }

    public Privacy getPrivacy() {
        return privacy;
    }

    public void setPrivacy(Privacy privacy) {
        this.privacy = privacy;
    }

    public List<Speciality> getSpecialities() {
        return specialities;
    }

    public void setSpecialities(List<Speciality> specialities) {
        this.specialities = specialities;
    }

    public List<SettingsLanguage> getLanguages() {
        return languages;
    }

    public void setLanguages(List<SettingsLanguage> languages) {
        this.languages = languages;
    }
}
