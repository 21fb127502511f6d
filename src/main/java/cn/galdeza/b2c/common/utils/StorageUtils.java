package cn.galdeza.b2c.common.utils;

import android.content.Context;
import android.os.Build;
import android.os.StatFs;
import android.os.storage.StorageManager;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class StorageUtils {

    public static long getAvailableSize(final String folderPath) {
        StatFs statFs = new StatFs(folderPath);
        long blockSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ?
                statFs.getBlockSizeLong() : statFs.getBlockSize();
        long availableBlocks = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ?
                statFs.getAvailableBlocksLong() : statFs.getAvailableBlocks();
        return blockSize * availableBlocks;
    }

    /**
     * Returns all discovered internal storage mount points
     */
    public static ArrayList<String> getInternalStoragePaths(Context context) {
        ArrayList<String> paths = new ArrayList<>();

        Object[] storageVolumes = null;
        StorageManager storageManager = null;

        try {
            // Get all volumes from StorageManager
            storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
            storageVolumes = (Object[]) getVolumeList.invoke(storageManager);
        } catch (Exception e) {
            storageVolumes = null;
        }

        // If StorageManager is null or the volume list is empty,
        // there is nothing to report
        if (storageManager == null || storageVolumes == null
                || storageVolumes.length <= 0) {
            return null;
        }

        Object storageVolume = null;
        Method isRemovable;
        boolean removable;
        Method getPath;
        String path;
        Method getVolumeState;
        String state;

        // Loop through all volumes and build a list or device paths
        for (int i = 0; i < storageVolumes.length; ++i) {
            storageVolume = storageVolumes[i];

            try {
                // Determine if it is a removable disk
                isRemovable = storageVolume.getClass().getMethod("isRemovable");
                removable = (Boolean) isRemovable.invoke(storageVolume);

                // Get the disk path
                getPath = storageVolume.getClass().getMethod("getPath");
                path = (String) getPath.invoke(storageVolume);

                // Determine current state of the device
                getVolumeState = storageManager.getClass().getMethod(
                        "getVolumeState", String.class);
                state = (String) getVolumeState.invoke(storageManager, path);

                // Only mounted devices which are not removable
                if (!removable && state.equals("mounted")) {
                    paths.add(path);
                }
            } catch (Exception e) {
                continue;
            }
        }
        return paths;
    }

    /**
     * Returns all discovered external storage mount points
     */
    public static ArrayList<String> getExternalStoragePaths(Context context) {
        ArrayList<String> paths = new ArrayList<>();

        Object[] storageVolumes = null;
        StorageManager storageManager = null;

        try {
            // Get all volumes from StorageManager
            storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
            storageVolumes = (Object[]) getVolumeList.invoke(storageManager);
        } catch (Exception e) {
            storageVolumes = null;
        }

        // If StorageManager is null or the volume list is empty,
        // there is nothing to report
        if (storageManager == null || storageVolumes == null
                || storageVolumes.length <= 0) {
            return null;
        }

        Object storageVolume = null;
        Method isRemovable;
        boolean removable;
        Method getPath;
        String path;
        Method getVolumeState;
        String state;

        // Loop through all volumes and build a list or device paths
        for (int i = 0; i < storageVolumes.length; ++i) {
            storageVolume = storageVolumes[i];
            try {
                // Determine if it is a removable disk
                isRemovable = storageVolume.getClass().getMethod("isRemovable");
                removable = (Boolean) isRemovable.invoke(storageVolume);

                // Get the disk path
                getPath = storageVolume.getClass().getMethod("getPath");
                path = (String) getPath.invoke(storageVolume);

                // Determine current state of the device
                getVolumeState = storageManager.getClass().getMethod(
                        "getVolumeState", String.class);
                state = (String) getVolumeState.invoke(storageManager, path);

                // Only mounted devices which are removable
                if (removable && state.equals("mounted")) {
                    paths.add(path);
                }
            } catch (Exception e) {
                continue;
            }
        }
        return paths;
    }

}
